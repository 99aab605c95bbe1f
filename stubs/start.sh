#!/usr/bin/env bash
# Starts the applet as a user does: the stand-in server (EPMProcessServer), then the applet host
# IcedTea-Web on the server's JNLP file; the server stops when the host ends.
# Run from anywhere after the build (mvn -B package); port: EPM_PORT (default 8642).
set -eu
cd "$(dirname "$0")/.."
port="${EPM_PORT:-8642}"
[ -f target/epmprocessgraphapplet.jar ] || { echo "target/epmprocessgraphapplet.jar is missing: build first (mvn -B package)" >&2; exit 1; }
EPM_PORT="$port" java -cp target/epmprocessgraphapplet.jar standin.EPMProcessServer &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
	(exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
	sleep 0.2
done
javaws -Xnofork "http://127.0.0.1:$port/epmprocess.jnlp"
