#!/usr/bin/env bash
# Starts the program as a phone would, under Robolectric: the stand-in servers of stubs/ first, then
# ZaldebexApplication and MainActivity; prints the texts of the screen that shows and writes
# target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
java stubs/ActivationStub.java 8091 & activation=$!
java stubs/XtreamStub.java 8090 & xtream=$!
mkdir -p target/releases
java stubs/UpdateStub.java 8092 target/releases & update=$!
trap 'kill $activation $xtream $update 2>/dev/null' EXIT
mvn -B -q test -Dtest='AppStartTest#startShowsActivationAndRefusesCode' -Dsurefire.failIfNoSpecifiedTests=false | grep -o 'SCREEN.*'
