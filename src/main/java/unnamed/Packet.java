/*
 * Holds kind, channel, duration, delay and value; only constructible within itself.
 */
package unnamed;

class Packet
{
  byte kind;
  byte channel;
  short duration;
  short delay;
  int value;

  private Packet() {}

}
