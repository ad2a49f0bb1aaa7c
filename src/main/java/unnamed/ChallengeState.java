package unnamed;

// Challenge mode (menu 10): the chosen challenge, the highest one reached (those above it are locked),
// and whether the focus is on the auto/manual row (true) rather than on the list.
public class ChallengeState
{
	public static boolean challengeOpen;
	public static byte currentChallenge;
	public static byte maxChallenge;
}
