/* liberaser: native passes of EraserActivity and FeatherActivity.
 * Pixels are ARGB ints row by row; "clear" means alpha 0. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define A(p) ((uint32_t)(p) >> 24)
#define CH(p, s) (((uint32_t)(p) >> (s)) & 0xFF)

/* Largest of |dR|, |dG|, |dB|. */
static uint32_t cdist(uint32_t a, uint32_t b)
{
	uint32_t m = 0, s;
	for (s = 0; s <= 16; s += 8) {
		uint32_t x = CH(a, s), y = CH(b, s), d = x > y ? x - y : y - x;
		if (d > m) m = d;
	}
	return m;
}

/* The 4-neighbours of pixel i, -1 where outside the picture. */
static void nbrs(int i, int w, int h, int nb[4])
{
	int x = i % w, y = i / w;
	nb[0] = x > 0 ? i - 1 : -1;
	nb[1] = x < w - 1 ? i + 1 : -1;
	nb[2] = y > 0 ? i - w : -1;
	nb[3] = y < h - 1 ? i + w : -1;
}

/* Clears the 4-connected non-clear pixels within tol of the seed (sx, sy).
 * Returns 1 when something changed. */
static int flood_fill(uint32_t *px, int w, int h, int sx, int sy, double tol)
{
	int *stack, n = 0;
	uint32_t seed;
	if (sx < 0 || sy < 0 || sx >= w || sy >= h) return 0;
	seed = px[sy * w + sx];
	if (!A(seed)) return 0;
	if (!(stack = malloc(sizeof(int) * (size_t)w * h))) return 0;
	/* A pixel is cleared when pushed, so it is pushed once at most. */
	px[sy * w + sx] = 0;
	stack[n++] = sy * w + sx;
	while (n) {
		int k, nb[4];
		nbrs(stack[--n], w, h, nb);
		for (k = 0; k < 4; k++) {
			int j = nb[k];
			if (j >= 0 && A(px[j]) && cdist(px[j], seed) <= tol) {
				px[j] = 0;
				stack[n++] = j;
			}
		}
	}
	free(stack);
	return 1;
}

/* Binary min-heap of (colour difference << 32 | pixel << 1 | label - 1). */
typedef struct { uint64_t *a; size_t n, cap; } heap;

static int hpush(heap *q, uint64_t v)
{
	size_t i;
	if (q->n == q->cap) {
		size_t c = q->cap ? q->cap * 2 : 1024;
		uint64_t *a = realloc(q->a, c * sizeof *a);
		if (!a) return 0;
		q->a = a; q->cap = c;
	}
	for (i = q->n++; i && q->a[(i - 1) / 2] > v; i = (i - 1) / 2)
		q->a[i] = q->a[(i - 1) / 2];
	q->a[i] = v;
	return 1;
}

static uint64_t hpop(heap *q)
{
	uint64_t top = q->a[0], v = q->a[--q->n];
	size_t i = 0, c;
	while ((c = 2 * i + 1) < q->n) {
		if (c + 1 < q->n && q->a[c + 1] < q->a[c]) c++;
		if (q->a[c] >= v) break;
		q->a[i] = q->a[c];
		i = c;
	}
	q->a[i] = v;
	return top;
}

/* Pushes the unlabelled 4-neighbours of labelled pixel i. */
static int grow(heap *q, const uint32_t *px, const uint8_t *lab, int w, int h, int i)
{
	int k, nb[4];
	nbrs(i, w, h, nb);
	for (k = 0; k < 4; k++) {
		int j = nb[k];
		if (j >= 0 && !lab[j] &&
		    !hpush(q, (uint64_t)cdist(px[i], px[j]) << 32 | (uint64_t)j << 1 | (lab[i] - 1)))
			return 0;
	}
	return 1;
}

/* Seeded watershed: mask keep (blue > red) = label 1, remove (other non-clear) = 2.
 * Returns 1 and clears the "remove" pixels, or 0 (pixels untouched) without both marks. */
static int water_shed(uint32_t *px, const uint32_t *mask, int w, int h)
{
	int n = w * h, i, ok = 1, seen = 0;
	heap q = { 0, 0, 0 };
	uint8_t *lab;
	if (w <= 0 || h <= 0 || !(lab = calloc(n, 1))) return 0;
	for (i = 0; i < n; i++)
		if (A(mask[i])) {
			lab[i] = CH(mask[i], 0) > CH(mask[i], 16) ? 1 : 2;
			seen |= lab[i];
		}
	if (seen != 3) ok = 0;
	for (i = 0; ok && i < n; i++)
		if (lab[i]) ok = grow(&q, px, lab, w, h, i);
	while (ok && q.n) {
		uint64_t v = hpop(&q);
		int j = (int)((uint32_t)v >> 1);
		if (lab[j]) continue;
		lab[j] = (uint8_t)((v & 1) + 1);
		ok = grow(&q, px, lab, w, h, j);
	}
	for (i = 0; ok && i < n; i++)
		if (lab[i] == 2) px[i] = 0;
	free(q.a);
	free(lab);
	return ok;
}

/* Feather passes: read src, write dst (w x h); outside neighbours are ignored. */
static void remove_spike(const uint32_t *s, uint32_t *d, int w, int h)
{
	int x, y;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			int i = y * w + x;
			int hz = x > 0 && x < w - 1 && !A(s[i - 1]) && !A(s[i + 1]);
			int vt = y > 0 && y < h - 1 && !A(s[i - w]) && !A(s[i + w]);
			d[i] = A(s[i]) && (hz || vt) ? 0 : s[i];
		}
}

static void clip_1px(const uint32_t *s, uint32_t *d, int w, int h)
{
	int x, y;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			int i = y * w + x;
			int edge = (x > 0 && !A(s[i - 1])) || (x < w - 1 && !A(s[i + 1])) ||
			           (y > 0 && !A(s[i - w])) || (y < h - 1 && !A(s[i + w]));
			d[i] = A(s[i]) && edge ? 0 : s[i];
		}
}

static void smooth(const uint32_t *s, uint32_t *d, int w, int h)
{
	int x, y, dx, dy;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			uint32_t p = s[y * w + x], sum = 0, cnt = 0;
			if (A(p)) {
				for (dy = y - 1; dy <= y + 1; dy++)
					for (dx = x - 1; dx <= x + 1; dx++)
						if (dx >= 0 && dy >= 0 && dx < w && dy < h) {
							sum += A(s[dy * w + dx]);
							cnt++;
						}
				p = (sum / cnt) << 24 | (p & 0xFFFFFF);
			}
			d[y * w + x] = p;
		}
}

/* JNI wrappers */
#define ERASER(f) Java_com_ixdator_android_eraser_EraserActivity_##f
#define FEATHER(f) Java_com_ixdator_android_eraser_FeatherActivity_##f

JNIEXPORT void JNICALL ERASER(nativeFloodFill)(JNIEnv *env, jobject self, jintArray pixels,
		jint startX, jint startY, jint minY, jint maxY)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jfieldID fid = (*env)->GetFieldID(env, cls, "autoThreshold", "D");
	jsize len = (*env)->GetArrayLength(env, pixels);
	int h = maxY - minY, changed;
	jint *px;
	if (!fid || h <= 0 || len / h <= 0) return;
	if (!(px = (*env)->GetIntArrayElements(env, pixels, NULL))) return;
	changed = flood_fill((uint32_t *)px, len / h, h, startX, startY - minY,
	                     (*env)->GetDoubleField(env, self, fid));
	(*env)->ReleaseIntArrayElements(env, pixels, px, changed ? 0 : JNI_ABORT);
}

JNIEXPORT jboolean JNICALL ERASER(nativeWaterShed)(JNIEnv *env, jobject self, jintArray pixels,
		jintArray mask, jint w, jint h)
{
	jint *px, *mk;
	int ok = 0;
	(void)self;
	if (w <= 0 || h <= 0 || (*env)->GetArrayLength(env, pixels) < w * h ||
	    (*env)->GetArrayLength(env, mask) < w * h) return JNI_FALSE;
	if (!(px = (*env)->GetIntArrayElements(env, pixels, NULL))) return JNI_FALSE;
	if ((mk = (*env)->GetIntArrayElements(env, mask, NULL))) {
		ok = water_shed((uint32_t *)px, (const uint32_t *)mk, w, h);
		(*env)->ReleaseIntArrayElements(env, mask, mk, JNI_ABORT);
	}
	(*env)->ReleaseIntArrayElements(env, pixels, px, ok ? 0 : JNI_ABORT);
	return ok ? JNI_TRUE : JNI_FALSE;
}

/* Runs one feather pass from px1 into px2. */
static void feather(JNIEnv *env, jintArray a1, jintArray a2, int w, int h,
		void (*pass)(const uint32_t *, uint32_t *, int, int))
{
	jint *p1, *p2;
	if (w <= 0 || h <= 0 || (*env)->GetArrayLength(env, a1) < w * h ||
	    (*env)->GetArrayLength(env, a2) < w * h) return;
	if (!(p1 = (*env)->GetIntArrayElements(env, a1, NULL))) return;
	if ((p2 = (*env)->GetIntArrayElements(env, a2, NULL))) {
		pass((const uint32_t *)p1, (uint32_t *)p2, w, h);
		(*env)->ReleaseIntArrayElements(env, a2, p2, 0);
	}
	(*env)->ReleaseIntArrayElements(env, a1, p1, JNI_ABORT);
}

JNIEXPORT void JNICALL FEATHER(nativeRemoveSpike)(JNIEnv *env, jobject self, jintArray px1,
		jintArray px2, jint w, jint h)
{
	(void)self;
	feather(env, px1, px2, w, h, remove_spike);
}

JNIEXPORT void JNICALL FEATHER(nativeClip1Px)(JNIEnv *env, jobject self, jintArray px1,
		jintArray px2, jint w, jint h)
{
	(void)self;
	feather(env, px1, px2, w, h, clip_1px);
}

JNIEXPORT void JNICALL FEATHER(nativeSmooth)(JNIEnv *env, jobject self, jintArray px1,
		jintArray px2, jint w, jint h)
{
	(void)self;
	feather(env, px1, px2, w, h, smooth);
}
