#!/bin/bash
# Stand-in for the app's ad backend: a local parse-server seeded for the app, nothing more.
# PostgreSQL 15 (Debian) + parse-server 9.10.0 on http://127.0.0.1:1337/parse. Run as root; safe to run twice.
set -euo pipefail
cd "$(dirname "$0")"
H=http://127.0.0.1:1337/parse/health
fail() { echo "start.sh: $1" >&2; tail -20 parse.log 2>/dev/null >&2; exit 1; }
command -v pg_ctlcluster >/dev/null || { apt-get update -qq; DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null; }
pg_ctlcluster 15 main status >/dev/null 2>&1 || pg_ctlcluster 15 main start
sql() { (cd /tmp && runuser -u postgres -- psql -qtAc "$1"); }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname='parse'")" = 1 ] || sql "CREATE ROLE parse LOGIN PASSWORD 'parse'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname='parse'")" = 1 ] ||
  sql "CREATE DATABASE parse OWNER parse ENCODING 'UTF8' LC_COLLATE 'C.UTF-8' LC_CTYPE 'C.UTF-8' TEMPLATE template0"
[ -x node_modules/.bin/parse-server ] || npm install --no-audit --no-fund
cat >config.json <<'JSON'
{ "appId": "YOUR_APPLICATION_KEY", "clientKey": "YOUR_CLIENT_KEY",
  "masterKey": "LOCAL_MASTER_KEY", "masterKeyIps": ["127.0.0.1", "::1"],
  "databaseURI": "postgres://parse:parse@127.0.0.1:5432/parse",
  "serverURL": "http://127.0.0.1:1337/parse", "host": "127.0.0.1", "port": 1337, "mountPath": "/parse",
  "filesAdapter": "@parse/fs-files-adapter", "preserveFileName": true }
JSON
if ! curl -sf "$H" >/dev/null; then
  nohup node_modules/.bin/parse-server config.json >parse.log 2>&1 & echo $! >parse.pid
  for i in $(seq 60); do curl -sf "$H" >/dev/null && break
    kill -0 "$(cat parse.pid)" 2>/dev/null || fail "parse-server exited"; sleep 1; done
  curl -sf "$H" >/dev/null || fail "parse-server not healthy after 60 s"
fi
node seed.js || fail "seeding failed"
echo "parse-server up on http://127.0.0.1:1337/parse (pid $(cat parse.pid 2>/dev/null || echo ?))"
