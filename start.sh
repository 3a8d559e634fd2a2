#!/bin/bash
# The start command: builds, then runs the app under Robolectric against the backend stand-in (see README).
set -e
cd "$(dirname "$0")"
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.bratetec.AppStart 2>target/start-errors.log
