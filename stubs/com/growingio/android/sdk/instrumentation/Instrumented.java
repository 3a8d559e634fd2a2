// Stand-in for the GrowingIO analytics SDK's Instrumented annotation: a marker left on event
// handlers by the analytics instrumentation; it carries no behaviour.
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
