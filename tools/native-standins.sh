#!/usr/bin/env bash
# Run by exec-maven-plugin (pom.xml, execution "native-standins"): compiles the native stand-ins
# with gcc into target/native, which surefire puts on java.library.path:
#   stubs/gstreamer/gstreamer_standin.c -> libgstreamer_android.so, libmedia_player.so
#   stubs/pjsua2/pjsua2_standin.c       -> libpjsua2.so
# Usage: native-standins.sh BASEDIR OUT_DIR JAVA_HOME
set -euo pipefail
BASEDIR=${1:?basedir}
OUT=${2:?output dir}
JDK=${3:?java home}
CC=${CC:-gcc}
command -v "$CC" >/dev/null || { echo "needs gcc: apt-get install -y gcc" >&2; exit 1; }
mkdir -p "$OUT"
build() {  # $1 = source, $2 = library name
  local lib="$OUT/lib$2.so"
  if [ ! -f "$lib" ] || [ "$1" -nt "$lib" ] || [ "$0" -nt "$lib" ]; then
    "$CC" -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" -o "$lib" "$1"
  fi
}
build "$BASEDIR/stubs/gstreamer/gstreamer_standin.c" gstreamer_android
build "$BASEDIR/stubs/gstreamer/gstreamer_standin.c" media_player
build "$BASEDIR/stubs/pjsua2/pjsua2_standin.c" pjsua2
