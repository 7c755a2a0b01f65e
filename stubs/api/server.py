#!/usr/bin/env python3
# Stand-in for the news API server (/api/...) and its HLS media playlists (/media/...).
# Run: python3 stubs/api/server.py [port]  (default 8765); data from data.json beside it; binds
# 127.0.0.1 only; quiet unless API_STUB_LOG=1 (then one line per request to stderr).
import json
import os
import re
import signal
import sys
import time
import unicodedata
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

DATA = json.loads((Path(__file__).with_name("data.json")).read_text(encoding="utf-8"))
SITE = DATA["site"]
CATS = {c["id_cate"]: c for c in DATA["categories"]}
VIDEOS = {str(v["id"]): v for v in DATA["videos"]}
ADS = DATA["ads"]
WEATHER = next(c["id_cate"] for c in DATA["categories"] if c["title"] == "Thời tiết")
PAGE_SIZE = 10
QUALITIES = [("480p", 854, 480, 1200000), ("720p", 1280, 720, 2800000), ("1080p", 1920, 1080, 5000000)]
LOG = bool(os.environ.get("API_STUB_LOG"))
PORT = 8765  # set in main()


def base():
    return f"http://localhost:{PORT}"


# ---- data helpers -------------------------------------------------------

def item(v):
    """A video item as the app reads it: every value a string."""
    cate = CATS[v["category"]]
    return {"video_id": str(v["id"]), "video_title": v["title"], "video_released": v["released"],
            "video_image": "", "video_parent": str(cate["id_cate"]),
            "video_parent_name": cate["title"], "video_views": str(v["views"])}


def newest(videos):
    return sorted(videos, key=lambda v: (v["released"], v["id"]), reverse=True)


def page_of(videos, form):
    try:
        page = int(form.get("page", "1"))
    except ValueError:
        page = 1
    page = max(page, 1)
    return [item(v) for v in videos[(page - 1) * PAGE_SIZE: page * PAGE_SIZE]]


def in_cate(form):
    try:
        cid = int(form.get("id", ""))
    except ValueError:
        return []
    return newest(v for v in VIDEOS.values() if v["category"] == cid)


def words(text):
    return unicodedata.normalize("NFC", text).casefold().split()


def title_words(title):
    return set(w for w in re.split(r"[\W_]+", unicodedata.normalize("NFC", title).casefold()) if w)


# ---- API endpoints (form: dict of str -> str) ---------------------------

def api_livestream(form):
    return {"live_stream": {"id": 1, "link4": f"{base()}/media/live.m3u8",
                            "origin": f"{SITE}/truyen-hinh-truc-tiep"}}


def api_menu(form):
    return {"cate": DATA["categories"]}


def api_schedule(form):
    return {"scheduleList": DATA["schedule"]}


def api_videohot(form):
    return {"videohot": page_of(newest(v for v in VIDEOS.values() if v.get("hot")), form)}


def api_videoviews(form):
    return {"videoviews": page_of(sorted(VIDEOS.values(), key=lambda v: (-v["views"], v["id"])), form)}


def api_videonew(form):
    return {"videosNew": page_of(newest(VIDEOS.values()), form)}


def api_videocate(form):
    return {"video": page_of(in_cate(form), form)}


def api_videocate_tb(form):
    videos = page_of(in_cate(form), form)
    return {"video": videos, "status": 1 if videos else 0}


def api_videorelated(form):
    v = VIDEOS.get(form.get("id", "").strip())
    if not v:
        return {"video": []}
    others = [o for o in VIDEOS.values() if o["category"] == v["category"] and o is not v]
    return {"video": [item(o) for o in newest(others)[:10]]}


def api_videodetail(form):
    v = VIDEOS.get(form.get("id", "").strip())
    if not v:
        return {"videodetail": []}
    media = f"{base()}/media/{v['id']}"
    ad = ADS.get(v.get("ad", ""))
    d = item(v)
    d.update({"video_description": v["description"], "video_origin": f"{SITE}/video/{v['id']}",
              "video_duration": str(v["duration"]),
              **{q: f"{media}/{q}.m3u8" for q, *_ in QUALITIES},
              "adaptive": f"{media}/master.m3u8",
              "video_ads": f"{base()}/media/ads/{v['ad']}.m3u8" if ad else "",
              "link_ads": ad["link"] if ad else "",
              "ads_skip": str(ad["skip"]) if ad else "0"})
    return {"videodetail": [d]}


def api_search(form):
    query = words(form.get("search", ""))
    found = [v for v in VIDEOS.values() if query and set(query) <= title_words(v["title"])]
    keys = ("video_id", "video_title", "video_image", "video_parent_name", "video_parent", "video_released")
    result = [{k: item(v)[k] for k in keys} for v in newest(found)[:20]]
    return {"search": result, "status": 1 if result else 0}


def api_weather(form):
    return {"VideoWeather": page_of(newest(v for v in VIDEOS.values() if v["category"] == WEATHER), form)}


def api_about(form):
    a = DATA["about"]
    online = a["online_base"] + (int(time.time()) // 60) % 37  # drifts minute by minute
    return {"online": str(online), **{k: a[k] for k in ("day", "month", "total", "location1", "location2",
                                                         "address", "mail", "hc-tc", "internetTV")}}


ROUTES = {name[4:]: fn for name, fn in globals().items() if name.startswith("api_")}


# ---- HLS playlists --------------------------------------------------------

def vod(duration):
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:10", "#EXT-X-MEDIA-SEQUENCE:0"]
    n, rest = 0, duration
    while rest > 0:
        seg = min(10, rest)
        lines += [f"#EXTINF:{seg:.3f},", f"seg{n}.ts"]
        rest -= seg
        n += 1
    return "\n".join(lines + ["#EXT-X-ENDLIST", ""])


def master():
    lines = ["#EXTM3U"]
    for q, w, h, bw in QUALITIES:
        lines += [f"#EXT-X-STREAM-INF:BANDWIDTH={bw},RESOLUTION={w}x{h}", f"{q}.m3u8"]
    return "\n".join(lines + [""])


def live():
    seq = int(time.time()) // 6
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:6", f"#EXT-X-MEDIA-SEQUENCE:{seq}"]
    for n in range(seq, seq + 3):
        lines += ["#EXTINF:6.000,", f"live{n}.ts"]
    return "\n".join(lines + [""])


def playlist(path):
    """Playlist text for a /media/... path, or None."""
    parts = path.strip("/").split("/")[1:]
    if parts == ["live.m3u8"]:
        return live()
    if len(parts) != 2 or not parts[1].endswith(".m3u8"):
        return None
    owner, name = parts[0], parts[1][:-len(".m3u8")]
    if owner == "ads":
        return vod(ADS[name]["duration"]) if name in ADS else None
    v = VIDEOS.get(owner)
    if not v:
        return None
    if name == "master":
        return master()
    if name in (q for q, *_ in QUALITIES):
        return vod(v["duration"])
    return None


# ---- HTTP -------------------------------------------------------------

class Handler(BaseHTTPRequestHandler):
    server_version = "ApiStandIn/1.0"

    def log_message(self, fmt, *args):
        if LOG:
            super().log_message(fmt, *args)

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, str):
            body = json.dumps(body, ensure_ascii=False)
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Cache-Control", "no-store")
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def form(self, url):
        """Fields from the query string, then the urlencoded body (body wins)."""
        fields = parse_qs(url.query, keep_blank_values=True, encoding="utf-8", errors="replace")
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            body = self.rfile.read(length).decode("utf-8", errors="replace")
            fields.update(parse_qs(body, keep_blank_values=True, encoding="utf-8", errors="replace"))
        return {k: v[0] for k, v in fields.items()}

    def handle_any(self):
        url = urlsplit(self.path)
        path = url.path.rstrip("/") or "/"
        form = self.form(url)
        if path.startswith("/api/") and path[5:] in ROUTES:
            return self.send(200, ROUTES[path[5:]](form))
        if path.startswith("/media/"):
            text = playlist(path)
            if text is not None:
                return self.send(200, text, "application/vnd.apple.mpegurl")
        self.send(404, {"error": "not found", "path": url.path})

    do_GET = do_POST = do_HEAD = handle_any


def main():
    global PORT
    PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    for sig in (signal.SIGTERM, signal.SIGINT):  # SIGINT too: a background job may inherit it ignored
        signal.signal(sig, lambda *_: sys.exit(0))
    print(f"API stand-in on http://localhost:{PORT}/", flush=True)
    try:
        server.serve_forever()
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
