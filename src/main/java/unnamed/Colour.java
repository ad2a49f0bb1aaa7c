package unnamed;

public class Colour{

	final Stage owner;

	// as a shot (Stage.aim, ShotInfo.velocity): red = speed, green = elevation, blue = heading
	public float red;
	public float green;
	public float blue;

	public Colour(Stage parent){
		this.owner = parent;
		this.reset();
	}
	public void reset(){
		this.red = -1.0f;
		this.green = -1.0f;
		this.blue = -1.0f;
	}
	public void set(float r, float g, float b){
		this.red = r;
		this.green = g;
		this.blue = b;
	}
	public void copyFrom(Colour c){
		this.red = c.red;
		this.green = c.green;
		this.blue = c.blue;
	}

}
