#!/usr/bin/env bash
# Builds the MIDlet and starts it in MicroEmulator's window, in the code's own emulator mode:
# puts the marker file and the stand-in NMEA log (stubs/gps/) into MicroEmulator's file root "root1".
set -eu
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/cp.txt
root="$HOME/.microemulator/filesystem/root1"
mkdir -p "$root/other/sports2"
touch "$root/iam_a_mule"
cp stubs/gps/gpsdata.csv "$root/other/sports2/gpsdata.csv"
exec java -Duser.home="$HOME" -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main \
  --impl org.microemu.cldc.file.FileSystem com.sonyericsson.app.sports2.Sports2Midlet
