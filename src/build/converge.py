#!/usr/bin/env python3
# Repeatedly compiles; adds every source file with an error to src/build/excluded-sources.txt until the build compiles.
# usage: python3 src/build/converge.py [project root] [maven goal]
import re, subprocess, sys, os
root = sys.argv[1] if len(sys.argv) > 1 else "."
goal = sys.argv[2] if len(sys.argv) > 2 else "compile"
exf = os.path.join(root, "src/build/excluded-sources.txt")
pat = re.compile(r"^\[ERROR\] (?:e: )?/?.*?/target/included-src/(\S+?\.(?:kt|java))[:\[]")
for it in range(40):
    r = subprocess.run(["mvn", "-o", "-B", "-q", goal, "-DskipTests"], cwd=root, capture_output=True, text=True)
    out = r.stdout + r.stderr
    open("/tmp/converge-last-" + os.path.basename(root) + ".log", "w").write(out)
    bad = set()
    for line in out.splitlines():
        m = pat.match(line)
        if m: bad.add(m.group(1))
    cur = set(l.strip() for l in open(exf) if l.strip())
    print(f"iter {it}: rc={r.returncode} errors-in {len(bad)} files, excluded {len(cur)}", flush=True)
    if r.returncode == 0:
        break
    if not bad:
        print(out[-3000:]); break
    cur |= bad
    open(exf, "w").write("".join(x + "\n" for x in sorted(cur)))
