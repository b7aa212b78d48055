#!/usr/bin/env bash
# The README's example of the ad-report pieces: builds as start.sh does, then runs AdReportExample.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile=target/test.classpath </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" com.bytedance.sdk.openadsdk.AdReportExample
