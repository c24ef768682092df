# Builds the stand-in server (stubs/) and the plug-in, runs the tests, or starts the console.
# The code needs JDK 21 or newer; the Temurin JDK 25 under /usr/lib/jvm (any architecture) is used when present,
# else set JAVA_HOME to a JDK 21+.
JAVA_HOME := $(or $(firstword $(wildcard /usr/lib/jvm/temurin-25-jdk-*)),$(JAVA_HOME))
export JAVA_HOME
MVN := mvn -B -ntp

test:
	$(MVN) -q -f stubs/pom.xml install
	$(MVN) verify

start:
	$(MVN) -q -f stubs/pom.xml install
	$(MVN) -q package -DskipTests
	mkdir -p run/mods && rm -f run/mods/*.jar && cp target/supoutfit-*.jar run/mods/
	cd run && "$(JAVA_HOME)/bin/java" -jar ../stubs/target/hytale-server-standin-1.0.0.jar

.PHONY: test start
