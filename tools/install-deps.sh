#!/bin/sh
# Installs Debian's aapt and the API-29 framework resources that the build compiles resources against, and gcc
# for the native library stand-in.
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v gcc >/dev/null 2>&1; then
  SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -q && $SUDO apt-get install -y -q aapt android-framework-res gcc
fi
