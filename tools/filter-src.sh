#!/bin/sh
# Called by the pom (generate-sources) before android-prep.sh: copies src/main/java and stubs/ into
# <build dir>/src, the one source root of kotlinc and javac, leaving out the files of the pom's
# build.excludes list (paths under src/main/java or stubs/) that do not compile yet.
# Args: <basedir> <build dir> <excluded paths...>
set -eu
BASE=$1; OUT=$2/src; shift 2
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
if [ -d "$BASE/stubs" ]; then cp -r "$BASE/stubs/." "$OUT/"; fi
for f in "$@"; do rm -f "$OUT/$f"; done
