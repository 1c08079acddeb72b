#!/bin/bash
# Starts the app on the launcher stand-in (stubs/launcher/device/Launcher.java) with the ad backend
# stand-in up; the user's commands come on standard input. Extra arguments go to the JVM, e.g.
# -Ddevice.maker=Huawei. What the device logs (logcat) goes to target/device.log.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/backend/start.sh >&2 </dev/null
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test >&2 </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dadpps.server=http://127.0.0.1:1337/parse/ "$@" \
    -cp "target/test-classes:target/classes:$(cat target/test.classpath)" device.Launcher 2>>target/device.log
