// Stand-in for the ad player's reporting (the ad service cannot be had): keeps each report as a line.
package com.qq.e.comm.plugin.D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class v {
    public static final List<String> reports = new ArrayList<>();

    public static void a(int id, d subject, Object... extra) {
        reports.add(id + " " + subject + " " + Arrays.toString(extra));
    }

    public static void a(h event) {
        reports.add(event.toString());
    }
}
