#!/usr/bin/env python3
"""Resolves the app's Android libraries the way Gradle does and writes android-deps/pom.xml.

Maven cannot walk Google's AAR POMs itself (their dependencies name no <type>aar</type> and pin
each other with ranges), so this walks them: highest version of each group:artifact wins, a POM's
own dependencyManagement constrains modules already in the graph, the type comes from the target's
<packaging>, compile and runtime scopes are followed, optional ones skipped, exclusions honoured.
POMs are fetched with Maven itself into the local repository. Rerun when a version changes:
    python3 android-deps/resolve.py
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

# com.android.support:design: SmartRefreshLayout 2.x is compiled against the support library and nothing
# jetifies it here; its DesignUtil needs AppBarLayout to load (classes only, like support-v4 for ARouter).
TOP = """
androidx.appcompat:appcompat:1.3.1
androidx.core:core:1.6.0
androidx.core:core-ktx:1.6.0
androidx.fragment:fragment:1.3.6
androidx.fragment:fragment-ktx:1.3.6
androidx.activity:activity:1.3.1
androidx.activity:activity-ktx:1.3.1
androidx.recyclerview:recyclerview:1.2.1
androidx.viewpager:viewpager:1.0.0
androidx.viewpager2:viewpager2:1.0.0
androidx.constraintlayout:constraintlayout:2.1.4
androidx.lifecycle:lifecycle-common:2.6.2
androidx.lifecycle:lifecycle-runtime-ktx:2.6.2
androidx.lifecycle:lifecycle-viewmodel-ktx:2.6.2
androidx.lifecycle:lifecycle-livedata-ktx:2.6.2
androidx.room:room-runtime:2.6.1
androidx.multidex:multidex:2.0.1
androidx.databinding:viewbinding:8.7.2
com.google.android.material:material:1.4.0
com.google.android.flexbox:flexbox:3.0.0
com.github.bumptech.glide:glide:4.16.0
jp.wasabeef:glide-transformations:4.3.0
com.airbnb.android:lottie:6.4.0
com.alibaba:arouter-api:1.5.2
com.alibaba:arouter-annotation:1.0.6
com.blankj:utilcodex:1.31.1
com.guolindev.permissionx:permissionx:1.7.1
io.github.youth5201314:banner:2.2.2
io.github.cymchad:BaseRecyclerViewAdapterHelper:3.0.14
io.github.scwang90:refresh-layout-kernel:2.1.0
io.github.scwang90:refresh-header-classics:2.1.0
com.android.support:design:28.0.0
io.reactivex.rxjava2:rxandroid:2.1.1
io.reactivex.rxjava2:rxjava:2.2.21
pl.droidsonroids.gif:android-gif-drawable:1.2.28
com.alibaba:fastjson:1.2.83
com.google.code.gson:gson:2.10.1
org.greenrobot:eventbus:3.3.1
com.nostra13.universalimageloader:universal-image-loader:1.9.5
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.8.1
io.objectbox:objectbox-java:4.0.3
io.objectbox:objectbox-linux:4.0.3
com.sensorsdata.analytics.android:SensorsAnalyticsSDK:6.2.0
org.jetbrains.kotlin:kotlin-stdlib:2.4.21
org.jetbrains.kotlin:kotlin-parcelize-runtime:2.4.21
""".split()

# versions Gradle would be told to take (not served, or one version for a family)
FORCE = {
    "androidx.databinding:viewbinding": "8.7.2",
    "androidx.core:core": "1.6.0",
    "androidx.core:core-ktx": "1.6.0",
    "androidx.appcompat:appcompat": "1.3.1",  # 1.6 calls core 1.9 classes
    "androidx.appcompat:appcompat-resources": "1.3.1",
    "androidx.activity:activity": "1.3.1",
    "androidx.activity:activity-ktx": "1.3.1",
    "com.google.android.material:material": "1.4.0",
    **{"org.jetbrains.kotlin:" + a: "2.4.21" for a in
       ("kotlin-stdlib", "kotlin-stdlib-jdk7", "kotlin-stdlib-jdk8", "kotlin-stdlib-common")},
}
# never on the class path: BRVAH's data-binding holder needs a version that is not served
DROP = {"androidx.databinding:databinding-runtime"}

REPO = os.path.expanduser("~/.m2/repository")
NS = ""  # the default namespace is stripped before parsing


def vkey(v):
    out = []
    for part in re.split(r"[.\-]", v):
        if part.isdigit():
            out.append((2, int(part), ""))
        else:
            rank = {"alpha": 0, "a": 0, "beta": 0.5, "b": 0.5, "rc": 0.8, "cr": 0.8}.get(re.sub(r"\d+$", "", part.lower()), 1)
            out.append((rank, 0, part))
    return out


def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def fetch(gavs):
    """Downloads the POMs (and their parents and BOMs) with one Maven run."""
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v in gavs)
    if not gavs:
        return
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(f"<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>fetch</artifactId>"
                    f"<version>1</version><dependencies>{deps}</dependencies></project>")
        r = subprocess.run(["mvn", "-q", "-B", "dependency:resolve"], cwd=d, capture_output=True, text=True)
        if r.returncode and len(gavs) > 1:
            for gav in gavs:
                fetch([gav])


def text(el, tag):
    c = el.find(NS + tag)
    return c.text.strip() if c is not None and c.text else None


class Pom:
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            path = pom_path(g, a, v)
            if not os.path.exists(path):
                fetch([key])
            cls.cache[key] = Pom(path)
        return cls.cache[key]

    def __init__(self, path):
        raw = open(path, encoding="utf-8").read()
        raw = re.sub(r'\sxmlns="[^"]*"', "", raw, count=1)
        root = ET.fromstring(raw)
        par = root.find(NS + "parent")
        self.parent = Pom.load(text(par, "groupId"), text(par, "artifactId"), text(par, "version")) if par is not None else None
        self.props = dict(self.parent.props) if self.parent else {}
        self.group = text(root, "groupId") or (text(par, "groupId") if par is not None else None)
        self.version = text(root, "version") or (text(par, "version") if par is not None else None)
        self.artifact = text(root, "artifactId")
        props = root.find(NS + "properties")
        for p in (props if props is not None else []):
            self.props[p.tag.replace(NS, "")] = (p.text or "").strip()
        self.props.update({"project.version": self.version, "pom.version": self.version,
                           "project.groupId": self.group, "version": self.version})
        self.packaging = text(root, "packaging") or "jar"
        self.managed = dict(self.parent.managed) if self.parent else {}
        dm = root.find(f"{NS}dependencyManagement/{NS}dependencies")
        for d in (dm if dm is not None else []):
            g, a, v = (self.sub(text(d, t)) for t in ("groupId", "artifactId", "version"))
            if text(d, "scope") == "import":
                self.managed.update(Pom.load(g, a, v).managed)
            elif v:
                self.managed[f"{g}:{a}"] = v
        self.deps = []
        ds = root.find(f"{NS}dependencies")
        for d in (ds if ds is not None else []):
            g, a = self.sub(text(d, "groupId")), self.sub(text(d, "artifactId"))
            v = self.sub(text(d, "version")) or self.managed.get(f"{g}:{a}")
            if (text(d, "scope") or "compile") not in ("compile", "runtime") or text(d, "optional") == "true" or not v:
                continue
            ex = {f"{text(e, 'groupId')}:{text(e, 'artifactId')}" for e in d.iter(NS + "exclusion")}
            self.deps.append((g, a, re.sub(r"^[\[(]([^,\])]*).*$", r"\1", v), frozenset(ex)))

    def sub(self, s):
        for _ in range(5):
            if not s or "${" not in s:
                break
            s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s


def excluded(ga, ex):
    g, a = ga.split(":")
    return any(e in (ga, f"{g}:*", "*:*") for e in ex)


def resolve():
    chosen = {}
    for _ in range(20):
        requests, seen, queue = {}, set(), []
        pick = lambda ga: FORCE.get(ga) or (chosen.get(ga) if chosen.get(ga) in requests[ga] else None) or max(requests[ga], key=vkey)
        for s in TOP:
            g, a, v = s.split(":")
            requests.setdefault(f"{g}:{a}", set()).add(v)
            queue.append((f"{g}:{a}", frozenset()))
        while queue:
            level, queue = [q for q in set(queue) if q not in seen], []
            for _ in range(5):  # a requested version that is not served gives way to the next highest
                missing = {(*ga.split(":"), pick(ga)) for ga, _ in level}
                missing = [m for m in missing if not os.path.exists(pom_path(*m))]
                fetch(missing)
                for g, a, v in missing:
                    if not os.path.exists(pom_path(g, a, v)):
                        print(f"not served: {g}:{a}:{v}")
                        requests[f"{g}:{a}"].discard(v)
            for ga, ex in level:
                seen.add((ga, ex))
                for g, a, dv, dex in Pom.load(*ga.split(":"), pick(ga)).deps:
                    dga = f"{g}:{a}"
                    if dga in DROP or excluded(dga, ex):
                        continue
                    requests.setdefault(dga, set()).add(dv)
                    queue.append((dga, ex | dex))
        in_graph = {ga for ga, _ in seen}
        fetch([(*mga.split(":"), mv) for ga in in_graph for mga, mv in Pom.load(*ga.split(":"), pick(ga)).managed.items()
               if mga in in_graph and re.fullmatch(r"[\w.\-]+", mv) and not os.path.exists(pom_path(*mga.split(":"), mv))])
        for ga, _ in seen:  # a POM's dependencyManagement constrains modules in the graph
            for mga, mv in Pom.load(*ga.split(":"), pick(ga)).managed.items():
                mv = re.sub(r"^[\[(]([^,\])]*).*$", r"\1", mv)
                if mga in in_graph and "${" not in mv and os.path.exists(pom_path(*mga.split(":"), mv)):
                    requests[mga].add(mv)
        new = {ga: FORCE.get(ga) or max(requests[ga], key=vkey) for ga in in_graph}
        if new == chosen:
            return new
        chosen = new
    sys.exit("no fixpoint")


def main():
    chosen = resolve()
    rows = []
    for ga in sorted(chosen):
        g, a = ga.split(":")
        pk = Pom.load(g, a, chosen[ga]).packaging
        typ = {"bundle": "jar", "maven-plugin": "jar"}.get(pk, pk)
        rows.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{chosen[ga]}</version>"
                    + (f"<type>{typ}</type>" if typ != "jar" else "")
                    + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    here = os.path.dirname(os.path.abspath(__file__))
    with open(os.path.join(here, "pom.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="UTF-8"?>\n<!-- Written by resolve.py: the whole closure of the app\'s'
                ' Android libraries, flat. Do not edit; rerun it. -->\n<project xmlns="http://maven.apache.org/POM/4.0.0">\n'
                '  <modelVersion>4.0.0</modelVersion>\n  <groupId>com.wp.host</groupId>\n  <artifactId>android-deps</artifactId>\n'
                '  <version>1</version>\n  <packaging>pom</packaging>\n  <dependencies>\n' + "\n".join(rows) +
                '\n  </dependencies>\n</project>\n')
    print(f"{len(rows)} modules, {sum('<type>aar' in r for r in rows)} AARs")


if __name__ == "__main__":
    main()
