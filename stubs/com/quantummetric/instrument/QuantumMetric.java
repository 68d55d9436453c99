// Stand-in for the session-replay SDK: records nothing.
package com.quantummetric.instrument;

import android.content.Context;

public final class QuantumMetric {
  private boolean started;

  public static QuantumMetric initialize(String subscription, String uid, Context context) {
    return new QuantumMetric();
  }

  public void start() {
    started = true;
  }
}
