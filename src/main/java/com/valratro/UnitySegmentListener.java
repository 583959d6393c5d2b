/*
 * One callback that receives a segment as a string.
 */
package com.valratro;

public interface UnitySegmentListener {
    void onSegmentRecieved(String segment);
}
