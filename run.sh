#!/bin/bash
# Builds and starts the stand-in server (stubs/server), then
#   ./run.sh test           runs the tests (mvn -B test)
#   ./run.sh start [STEPS]  starts the app under Robolectric as Android would, writing target/screens/
# and stops the server at the end.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/storage  # the tests' temp dir: device paths (external storage, caches) lie under a "storage" directory
mvn -B -q -f stubs/server/pom.xml package -DskipTests
java -jar stubs/server/target/server.jar > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for i in $(seq 1 60); do
  (exec 3<>/dev/tcp/127.0.0.1/8866) 2>/dev/null && break
  sleep 1
done
case "${1:-test}" in
  test)  mvn -B test ;;
  start) mvn -B test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$(realpath "${2:-/dev/null}")" ;;
  *)     echo "usage: ./run.sh test | start [steps-file]" >&2; exit 2 ;;
esac
