#!/usr/bin/env python3
"""Android part of the Maven build (Maven knows no AAR).

main: unzips every AAR that the build copied to target/aars/main, puts its classes into target/classes,
      rewrites its res/ so that Debian's aapt 10 reads it, then runs aapt on src/main/res with the libraries'
      res: R.java for com.seldera and each library package into target/generated-sources/r (compiled into target/classes), and the
      resource file target/app.ap_ that Robolectric reads.
test: puts the classes of the test-only AARs (those Robolectric brings) into target/test-classes.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

TARGET = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# libraries whose resources others override come later; aapt takes the first definition it finds
LAST = ["appcompat", "fragment", "activity", "core"]


def unpack(aar, into):
    dest = os.path.join(TARGET, "aars", "x", os.path.basename(aar)[:-4])
    stamp = os.path.join(dest, ".done-" + os.path.basename(into))
    if os.path.exists(stamp):
        return dest
    os.makedirs(dest, exist_ok=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jars = [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar"))
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name.endswith(".class") and not name.startswith("META-INF") and b"android/support/" in z.read(name):
                        os.makedirs(os.path.dirname(os.path.join(into, name)), exist_ok=True)
                        open(os.path.join(into, name), "wb").write(jetify(z.read(name)))
                    elif (name.endswith(".class") and not name.startswith("META-INF")) or name.endswith(".kotlin_module"):
                        z.extract(name, into)
    open(stamp, "w").close()
    return dest


# old support-library names (material-calendarview 1.4.3) -> their AndroidX classes, as Jetifier maps them
JETIFY = [(b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager"),
          (b"android/support/v4/view/PagerAdapter", b"androidx/viewpager/widget/PagerAdapter"),
          (b"android/support/v4/util/SparseArrayCompat", b"androidx/collection/SparseArrayCompat"),
          (b"android/support/annotation/", b"androidx/annotation/")]


def jetify(data):
    """Renames the JETIFY classes in a class file's constant pool (its UTF8 entries)."""
    out, pos, i = bytearray(data[:10]), 10, 1
    count = int.from_bytes(data[8:10], "big")
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = int.from_bytes(data[pos + 1:pos + 3], "big")
            text = data[pos + 3:pos + 3 + n]
            for old, new in JETIFY:
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            pos += 3 + n
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4,
                    19: 2, 20: 2}[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
            i += 1 if tag in (5, 6) else 0
        i += 1
    return bytes(out + data[pos:])


def expand_macros(files):
    macros = {}
    for path in files:
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2).strip()
    return macros


def rewrite(src, dest, macros):
    """Copies one AAR's res/ to dest in a form aapt 10 reads."""
    for folder in sorted(os.listdir(src)):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) > 29:
            continue
        values = folder.startswith("values")
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dest, folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda k: macros.get(k.group(1), k.group(0)), text)
            if values:
                text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
                text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
                text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
                text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(out, "w", encoding="utf-8").write(text)


def manifest_package(folder):
    text = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', text).group(1)


def main():
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "main", "*.aar"))):
        dest = unpack(aar, os.path.join(TARGET, "classes"))
        if os.path.isdir(os.path.join(dest, "res")) and os.listdir(os.path.join(dest, "res")):
            res_dirs.append(dest)
    res_dirs.sort(key=lambda d: next((i for i, n in enumerate(LAST) if os.path.basename(d).startswith(n + "-")), -1))
    fixed = []
    for dest in res_dirs:
        out = os.path.join(TARGET, "aars", "res", os.path.basename(dest))
        if not os.path.exists(out + ".done"):
            shutil.rmtree(out, ignore_errors=True)
            rewrite(os.path.join(dest, "res"), out,
                    expand_macros(glob.glob(os.path.join(dest, "res", "values*", "*.xml"))))
            open(out + ".done", "w").close()
        fixed.append(out)
        packages.append(manifest_package(dest))
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-I", FRAMEWORK]
    if os.path.isdir("src/main/res"):
        cmd += ["-S", "src/main/res"]
    for out in fixed:
        cmd += ["-S", out]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["--extra-packages", ":".join(sorted(set(packages))), "-J", gen, "-F", os.path.join(TARGET, "app.ap_")]
    subprocess.run(cmd, check=True)
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(r, encoding="utf-8").read()
        m = re.search(r"public static final int ColorStateListItem_lStar\s*=\s*(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + "\n        public static final int ColorStateListItem_android_lStar="
                                + m.group(1) + ";")
            open(r, "w", encoding="utf-8").write(text)
    # javac inlines R's ids: when they change, the app's classes are removed so that all of them compile again
    app_r, kept = os.path.join(gen, "com", "seldera", "R.java"), os.path.join(TARGET, "R.java.previous")
    if not os.path.exists(kept) or open(kept, "rb").read() != open(app_r, "rb").read():
        shutil.rmtree(os.path.join(TARGET, "classes", "com", "seldera"), ignore_errors=True)
        shutil.copyfile(app_r, kept)
    # R is compiled here, not as a source root, so that the first commit's R.java stays out of the compile
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", os.path.join(TARGET, "classes")]
                   + glob.glob(os.path.join(gen, "**", "R.java"), recursive=True), check=True)


def test():
    main_aars = {os.path.basename(a) for a in glob.glob(os.path.join(TARGET, "aars", "main", "*.aar"))}
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "all", "*.aar"))):
        if os.path.basename(aar) not in main_aars:
            unpack(aar, os.path.join(TARGET, "test-classes"))


if __name__ == "__main__":
    main() if sys.argv[1:] == ["main"] else test()
