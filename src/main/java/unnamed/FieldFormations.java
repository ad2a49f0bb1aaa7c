package unnamed;

// Field formations: fills the Stage's ballLayout with {x, y, zone} per fielder (world coordinates, zone 0 close, 1 ring, 2 deep)
public class FieldFormations
{
	final Stage stage;

	// 1: the field; fielder 0 is the bowler (he takes the throw at the bowler's stumps), fielder 1 the keeper
	static final int[][] FIELD = {
		{285, 262, 0}, {455, 266, 0}, {470, 240, 0}, {400, 205, 1}, {325, 210, 1}, {200, 240, 2},
		{190, 310, 2}, {320, 330, 1}, {410, 330, 1}, {570, 360, 2}, {580, 215, 2}
	};

	public FieldFormations(Stage stage)
	{
		this.stage = stage;
	}

	// 8: gathered round the bowler's stumps (where they walk back from, Stage.arrangeFielders); any other: the field
	public void applyFormation(int formation)
	{
		for(int i = 10; i >= 0; i--)
		{
			// Formation 8 is a grid four wide, 12 apart, from (300, 250): fielder 5 stands at
			// (312, 262). Zones always come from FIELD.
			stage.ballLayout[i][0] = formation == 8 ? 300 + (i % 4) * 12 : FIELD[i][0];
			stage.ballLayout[i][1] = formation == 8 ? 250 + (i / 4) * 12 : FIELD[i][1];
			stage.ballLayout[i][2] = FIELD[i][2];
		}
	}
}
