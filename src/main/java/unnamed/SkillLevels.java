package unnamed;

// A skill level (1, 2 or 3); the Stage builds three and reads none
public class SkillLevels
{
	public SkillLevels(int level)
	{
	}
}
