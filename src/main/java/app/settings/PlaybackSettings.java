/*
 * Mutable holder for brightness, channel and volume; each is a plain int that starts at 0, and the
 * setters store any value with no range check.
 */
package app.settings;

public class PlaybackSettings {
    private int brightness;
    private int channel;
    private int volume;

    public int getBrightness() {
        return brightness;
    }

    public int getChannel() {
        return channel;
    }

    public int getVolume() {
        return volume;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
