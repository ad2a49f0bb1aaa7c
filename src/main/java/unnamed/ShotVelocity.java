/*
 * Holds one velocity as three floats; set writes all three at once, and copyFrom takes another
 * instance's values so each ShotInfo keeps its own.
 */
package unnamed;

public class ShotVelocity{

	final Stage owner;

	// a shot (Stage.aim, ShotInfo.velocity) as speed, elevation and heading
	public float speed;
	public float elevation;
	public float heading;

	public ShotVelocity(Stage parent){
		this.owner = parent;
		this.reset();
	}
	/**
	 * All three become -1, which is the state after construction and after ShotInfo.reset.
	 */
	public void reset(){
		this.speed = -1.0f;
		this.elevation = -1.0f;
		this.heading = -1.0f;
	}
	public void set(float speed, float elevation, float heading){
		this.speed = speed;
		this.elevation = elevation;
		this.heading = heading;
	}
	public void copyFrom(ShotVelocity c){
		this.speed = c.speed;
		this.elevation = c.elevation;
		this.heading = c.heading;
	}

}
