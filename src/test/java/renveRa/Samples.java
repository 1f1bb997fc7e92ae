package renveRa;

/**
 * Test helper: reads what a chart holds and shows, which its package keeps to itself.
 */
public class Samples {

    public static double[] y(Trace trace) {
        return trace.yd;
    }

    public static double xMax(Chart chart) {
        return chart.xMax;
    }

    public static boolean markerShown(Chart chart) {
        return chart.getMarker().enable;
    }

    public static int markerTrace(Chart chart) {
        return chart.getMarker().traceIndex;
    }

    public static int markerSample(Chart chart) {
        return chart.getMarker().sampleIndex;
    }
}
