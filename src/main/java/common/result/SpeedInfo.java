/*
 * Holds three doubles that start at 0; the setters store values unchanged, only kilobits can be
 * read back, and toString prints all three.
 */
package common.result;

public class SpeedInfo {


    private double kilobits = 0;
    private double megabits = 0;
    private double downspeed = 0;

    public double getKilobits() {
        return kilobits;
    }

    public void setDownspeed(double value) {
        downspeed = value;
    }

    public void setKilobits(double kb) {
        kilobits = kb;
    }

    public void setMegabits(double kb) {
        megabits = kb;
    }

    @Override
    public String toString() {
        return "SpeedInfo{" +
                "kilobits=" + kilobits +
                ", megabits=" + megabits +
                ", downspeed=" + downspeed +
                '}';
    }

}
