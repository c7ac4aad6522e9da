#!/usr/bin/env bash
# Build step run by Maven at process-sources: compiles the Kotlin folders given after the classpath
# (the ones that build) with the Kotlin compiler that maven-dependency-plugin copied to
# target/kotlinc, reading the Java sources for the classes they use, and puts the classes into
# target/classes for javac. The compiler drops its output folder from the classpath, so it writes
# to target/kotlin-classes first.
set -euo pipefail
T=target
classpath=$1
shift
[ $# -gt 0 ] || exit 0
rm -rf "$T/kotlin-classes"
java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
    -cp "$T/classes:$classpath" \
    -Xjava-source-roots=src/main/java,stubs,$T/generated-sources/r,$T/generated-sources/protobuf \
    -d "$T/kotlin-classes" "$@"
cp -r "$T/kotlin-classes/." "$T/classes/"
