#!/bin/bash
# Stand-in for the app's ad backend: a local parse-server seeded for the app, nothing more. Stops it and PostgreSQL.
cd "$(dirname "$0")"
[ -f parse.pid ] && { P=$(cat parse.pid); kill "$P" 2>/dev/null; while kill -0 "$P" 2>/dev/null; do sleep 0.2; done; rm -f parse.pid; }
pg_ctlcluster 15 main stop 2>/dev/null || true
