#!/usr/bin/env bash
# Builds, starts MariaDB if it isn't running, loads the schema on first run and starts the web app in
# Jetty at http://localhost:8080/.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/init-db.sh qflex
mvn -B -ntp -q install -DskipTests
exec mvn -B -ntp -pl valrino jetty:run
