package unnamed;

// The change a delivery takes when it pitches (seam or spin): the bounce change ProjectileSimulator.launchFrom takes.
public class ShotModifier extends SpinState
{
}
