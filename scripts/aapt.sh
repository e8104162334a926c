#!/bin/bash
# Unpacks the support library's AARs (copied to target/aar by maven-dependency-plugin), puts their
# classes on the class path and links the app's resources with theirs through Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
RES=""
for aar in $T/aar/*.aar; do
	d=$T/aar/$(basename "$aar" .aar)
	if [ ! -d "$d" ]; then
		mkdir -p "$d"
		unzip -q -o "$aar" -d "$d"
		case "$d" in *androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
		mkdir -p $out
		[ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $out
	fi
	[ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES="$RES -S $d/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r -F $T/resources.apk \
	--extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview
# aapt writes Manifest.java for the manifest's <permission>s; the project keeps its own.
rm -f $T/generated-sources/r/com/learn/modpejs/Manifest.java
