#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after the sources were copied to target/app-src:
# generates the Java of every interface .aidl under src/main/aidl (Debian's aidl; parcelable
# declarations are only read through -I) into the compiled source dir.
set -euo pipefail
AIDL_DIR=${1:?aidl source dir}
OUT=${2:?generated source dir}
command -v aidl >/dev/null || { echo "needs aidl: apt-get install -y aidl" >&2; exit 1; }
[ -d "$AIDL_DIR" ] || exit 0
cd "$AIDL_DIR"
find . -name '*.aidl' | sort | while read -r f; do
  grep -qE '^\s*parcelable\s' "$f" && continue
  aidl -I. -o"$OUT" "$f"
done
