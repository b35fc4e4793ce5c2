package utils;

/**
 * Average of the last size numbers given to newNum, or of all of them while fewer have come.
 */
public class MovingAverage {

    float[] window;
    int count, next;
    float sum;

    public MovingAverage(int size) {
        window = new float[size];
    }

    public void newNum(float num) {
        sum += num - window[next];
        window[next] = num;
        next = (next + 1) % window.length;
        if (count < window.length) count++;
    }

    public float getAvg() {
        return count == 0 ? 0 : sum / count;
    }
}
