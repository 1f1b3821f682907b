#!/usr/bin/env python3
# Android part of the Maven build (generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, compiles src/main/res with the
# libraries' resources through Debian's aapt into target/app.apk, writes each
# library's R and the Robolectric test config. The app's R stays src/main's R.java:
# target/gen-res/values/public.xml pins each of its ids.
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
APP_PKG = "com.callatec.p2p"
APP_R = os.path.join(BASE, "src/main/java/com/callatec/p2p/R.java")
RES = os.path.join(BASE, "src/main/res")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def fix_res(res):
    """Rewrites what aapt 1 cannot read in a library's resources."""
    macros = {}
    for path in glob.glob(os.path.join(res, "values*/*.xml")):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
            macros[name] = value.strip()
    for path in glob.glob(os.path.join(res, "*/*.xml")):
        text = original = open(path, encoding="utf-8").read()
        if "/values" in path:
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
            text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        if "/layout" in path:
            text = text.replace('"@id/', '"@+id/')
        for _ in range(5):
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        text = text.replace("android:lStar", "android:fontVariationSettings")
        if text != original:
            open(path, "w", encoding="utf-8").write(text)


def unpack():
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar-res", name)
        classes = os.path.join(T, "test-classes" if name.startswith("androidx.test") else "classes")
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            if not os.path.exists(out + ".done"):
                shutil.rmtree(out, ignore_errors=True)
                os.makedirs(out)
                for entry in z.namelist():
                    if entry.startswith("res/") or entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        z.extract(entry, out)
                for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                    if os.path.exists(jar):
                        with zipfile.ZipFile(jar) as j:
                            j.extractall(classes)
                if os.path.isdir(os.path.join(out, "res")):
                    fix_res(os.path.join(out, "res"))
                open(out + ".done", "w").close()
        if os.path.isdir(os.path.join(out, "res")) and not name.startswith("androidx.test"):
            res_dirs.append(os.path.join(out, "res"))
    return packages, res_dirs


def own_resources():
    """(type, name) of every resource in src/main/res, names as R fields spell them."""
    found = set()
    for path in glob.glob(os.path.join(RES, "*/*")):
        kind = os.path.basename(os.path.dirname(path)).split("-")[0]
        if kind != "values":
            found.add((kind, os.path.basename(path).split(".")[0]))
            continue
        text = open(path, encoding="utf-8").read()
        for tag, name in re.findall(r'<(string|color|dimen|style|integer|bool|array|string-array|integer-array|plurals)\s+name="([^"]+)"', text):
            found.add(({"string-array": "array", "integer-array": "array", "plurals": "plurals"}.get(tag, tag), name.replace(".", "_")))
        for kind, name in re.findall(r'<item\s+type="([^"]+)"\s+name="([^"]+)"', text):
            found.add((kind, name.replace(".", "_")))
    return found


def pinned_values():
    """public.xml for the ids that R.java gives, for the resources that exist; every R.id declared."""
    own = own_resources()
    styles = {name.replace(".", "_"): name for name in re.findall(r'<style\s+name="([^"]+)"', "".join(
        open(p, encoding="utf-8").read() for p in glob.glob(os.path.join(RES, "values*/*.xml"))))}
    public, ids = [], []
    for kind, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", open(APP_R).read(), re.S):
        if kind in ("attr", "styleable"):
            continue
        for name, value in re.findall(r"public static int (\w+) = (\d+);", body):
            if kind == "id":
                ids.append('  <item type="id" name="%s"/>' % name)
            elif (kind, name) not in own:
                continue
            public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, styles.get(name, name) if kind == "style" else name, int(value)))
    out = os.path.join(T, "gen-res", "values")
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, "public.xml"), "w").write("<resources>\n%s\n</resources>\n" % "\n".join(public))
    open(os.path.join(out, "ids.xml"), "w").write("<resources>\n%s\n</resources>\n" % "\n".join(ids))


def main():
    packages, res_dirs = unpack()
    pinned_values()
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = []
    for p in packages:
        if p not in extra and p != APP_PKG:
            extra.append(p)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--max-res-version", "29",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", RES, "-S", os.path.join(T, "gen-res")]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(os.path.join(BASE, "src/main/assets")):
        cmd += ["-A", os.path.join(BASE, "src/main/assets")]
    cmd += ["--extra-packages", ":".join(extra), "-J", gen, "-F", os.path.join(T, "app.apk")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit(r.returncode)
    os.remove(os.path.join(gen, *APP_PKG.split("."), "R.java"))
    for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(path).read()
        text = re.sub(r"(ColorStateListItem = \{[^}]*?)0x01010570", r"\g<1>0x0101064a", text)
        text = text.replace("ColorStateListItem_android_fontVariationSettings", "ColorStateListItem_android_lStar")
        open(path, "w").write(text)
    conf = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(conf, exist_ok=True)
    open(os.path.join(conf, "test_config.properties"), "w").write(
        "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
        % (MANIFEST, os.path.join(T, "app.apk"), APP_PKG))


main()
