#!/usr/bin/env python3
"""Finds the first-commit files that compile, as a set closed under references, and writes the
others into pom.xml's compiler <excludes>.

Run from the project root after `mvn generate-sources` on a clean target (target/classes then
holds only the unpacked libraries). It compiles every source with javac, drops each file that
has an error, and repeats until what is left compiles. Stubs and R must compile as they are.
"""
import glob, os, re, subprocess, sys, tempfile

root = os.getcwd()
main = os.path.join(root, "src/main/java")
android = glob.glob(os.path.expanduser(
    "~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar"))[0]
jars = subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=/dev/stdout",
                       "-DincludeScope=compile"], capture_output=True, text=True).stdout.strip()
classpath = ":".join([android, os.path.join(root, "target/classes"), jars])
fixed = glob.glob("stubs/java/**/*.java", recursive=True) + \
    glob.glob("target/generated-sources/r/**/*.java", recursive=True)
todo = sorted(glob.glob("src/main/java/**/*.java", recursive=True))
work = tempfile.mkdtemp()
out = os.path.join(work, "out")
listing = os.path.join(work, "files")
error = re.compile(r"^(\S+\.java):\d+: error:")
while True:
    subprocess.run(["rm", "-rf", out])
    with open(listing, "w") as f:
        f.write("\n".join(todo + fixed))
    result = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-proc:none", "-implicit:none",
                             "--release", "8", "-encoding", "UTF-8", "-cp", classpath, "-d", out,
                             "@" + listing], capture_output=True, text=True)
    bad = {os.path.relpath(os.path.abspath(m.group(1)), root)
           for m in map(error.match, result.stderr.splitlines()) if m}
    if not bad:
        break
    if bad - set(todo):
        sys.exit("these must compile:\n" + result.stderr[:5000])
    todo = [t for t in todo if t not in bad]
    print(f"dropped {len(bad)}, {len(todo)} left", file=sys.stderr)
left = sorted(os.path.relpath(p, main) for p in glob.glob("src/main/java/**/*.java", recursive=True)
              if os.path.relpath(p, root) not in todo)
pom = open("pom.xml").read()
lines = "".join(f"                        <exclude>{p}</exclude>\n" for p in left)
pom = re.sub(r"(<!-- First-commit files that do not compile yet[^\n]*\n)(?:\s*<exclude>[^\n]*\n)*",
             lambda m: m.group(1) + lines, pom)
open("pom.xml", "w").write(pom)
print(f"{len(todo)} files compile, {len(left)} excluded")
