#!/usr/bin/env bash
# Starts the game under Robolectric, which plays the Android host; console words on standard input.
# Arguments are JVM options, e.g. -Dmk.suspended=10000001 marks that account suspended on the MK stand-in.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile=target/test.classpath </dev/null >&2
exec java "$@" -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Djava.library.path=target/native \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" com.sollera.wysdx.tw.GameConsole
