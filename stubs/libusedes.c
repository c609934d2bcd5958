/*
 * Stand-in for libusedes, the payment SDK's native crypto library (not to be had).
 * The natives that DesProxy reaches, doing the real work with OpenSSL's libcrypto:
 *  - DES in ECB mode with PKCS#5 padding; a 24-character key is 3DES (an 8-character key single
 *    DES, 16 two-key 3DES),
 *  - a built-in table of 8 init keys chosen by index (init and local-parameter messages),
 *  - RSA as modular exponentiation with the given exponent and modulus, and RSA key generation.
 * Encoding: keys, moduli and cipher texts are upper-case hex; plain texts are UTF-8.
 * Every call that fails returns "" (DesProxy turns it into null).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/bn.h>
#include <openssl/des.h>
#include <openssl/rand.h>

#define FN(name) JNICALL Java_com_selrovan_pay_mobile_appchinasecservice_utils_DesProxy_##name
#define KEY_COUNT 8

static const char *INIT_KEYS[KEY_COUNT] = {
	"Q7fK2mPz9LwX4cVb8NtR1sHd", "aY5uE3oJ6gTq0WzM2kBn7xLr", "Hc8Vd1Rf4Gt7Yh0Uj3Ik6Ol9",
	"mN2bV5cX8zL1kJ4hG7fD0sAq", "pO9iU6yT3rE0wQ8aS5dF2gHj", "Zx4Cv7Bn0Ml3Kj6Hg9Fd2Sa5",
	"qW1eR4tY7uI0oP3aS6dF9gH2", "Lk5Jh8Gf1Ds4Aq7Ws0Ed3Rf6"
};

static jstring str(JNIEnv *env, const char *s) {
	return (*env)->NewStringUTF(env, s);
}

static char *chars(JNIEnv *env, jstring s) {
	if (s == NULL) return NULL;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return copy;
}

static char *to_hex(const unsigned char *data, int len) {
	static const char digits[] = "0123456789ABCDEF";
	char *hex = malloc(len * 2 + 1);
	for (int i = 0; i < len; i++) {
		hex[i * 2] = digits[data[i] >> 4];
		hex[i * 2 + 1] = digits[data[i] & 15];
	}
	hex[len * 2] = 0;
	return hex;
}

/* the SDK hands signatures on with a trailing space: it is not part of the hex */
static unsigned char *from_hex(const char *hex, int *len) {
	int n = strlen(hex);
	while (n > 0 && hex[n - 1] == ' ') n--;
	if (n % 2) return NULL;
	unsigned char *data = malloc(n / 2 + 1);
	for (int i = 0; i < n / 2; i++) {
		unsigned int b;
		if (sscanf(hex + i * 2, "%2x", &b) != 1) { free(data); return NULL; }
		data[i] = b;
	}
	*len = n / 2;
	return data;
}

/* encrypt (enc = 1) or decrypt; returns the output length or -1 */
static int des(const char *key, const unsigned char *in, int len, unsigned char *out, int enc) {
	int klen = strlen(key);
	if (klen != 8 && klen != 16 && klen != 24) return -1;
	DES_key_schedule k1, k2, k3;
	DES_set_key_unchecked((const_DES_cblock *) key, &k1);
	DES_set_key_unchecked((const_DES_cblock *) (klen >= 16 ? key + 8 : key), &k2);
	DES_set_key_unchecked((const_DES_cblock *) (klen == 24 ? key + 16 : key), &k3);
	int total = len;
	unsigned char *buf = malloc(len + 8);
	memcpy(buf, in, len);
	if (enc) {
		int pad = 8 - len % 8;
		memset(buf + len, pad, pad);
		total = len + pad;
	} else if (len == 0 || len % 8) {
		free(buf);
		return -1;
	}
	for (int i = 0; i < total; i += 8)
		DES_ecb3_encrypt((const_DES_cblock *) (buf + i), (DES_cblock *) (out + i), &k1, &k2, &k3, enc ? DES_ENCRYPT : DES_DECRYPT);
	free(buf);
	if (!enc) {
		int pad = out[total - 1];
		if (pad < 1 || pad > 8) return -1;
		total -= pad;
	}
	return total;
}

static jstring encrypt(JNIEnv *env, jstring text, const char *key) {
	char *plain = chars(env, text);
	if (plain == NULL || key == NULL) { free(plain); return str(env, ""); }
	int len = strlen(plain);
	unsigned char *out = malloc(len + 8);
	int n = des(key, (unsigned char *) plain, len, out, 1);
	char *hex = n < 0 ? strdup("") : to_hex(out, n);
	jstring result = str(env, hex);
	free(plain); free(out); free(hex);
	return result;
}

static jstring decrypt(JNIEnv *env, jstring text, const char *key) {
	char *hex = chars(env, text);
	int len = 0;
	unsigned char *in = hex == NULL || key == NULL ? NULL : from_hex(hex, &len);
	if (in == NULL) { free(hex); return str(env, ""); }
	unsigned char *out = malloc(len + 1);
	int n = des(key, in, len, out, 0);
	out[n < 0 ? 0 : n] = 0;
	jstring result = str(env, (char *) out);
	free(hex); free(in); free(out);
	return result;
}

static const char *init_key(jint index) {
	return index >= 0 && index < KEY_COUNT ? INIT_KEYS[index] : NULL;
}

/* text ^ exponent mod modulus; hex_in: the text is hex (a cipher text), else its bytes */
static jstring rsa(JNIEnv *env, jstring text, jstring exponent, jstring modulus, int hex_in) {
	char *t = chars(env, text), *e = chars(env, exponent), *m = chars(env, modulus);
	BIGNUM *bt = NULL, *be = NULL, *bm = NULL, *r = BN_new();
	BN_CTX *ctx = BN_CTX_new();
	char *out = NULL;
	if (t && e && m && *e && *m && BN_hex2bn(&be, e) && BN_hex2bn(&bm, m) && !BN_is_zero(bm)) {
		if (hex_in) BN_hex2bn(&bt, t);
		else bt = BN_bin2bn((unsigned char *) t, strlen(t), NULL);
		if (bt != NULL && BN_cmp(bt, bm) < 0 && BN_mod_exp(r, bt, be, bm, ctx)) {
			if (hex_in) {
				int n = BN_num_bytes(r);
				out = malloc(n + 1);
				BN_bn2bin(r, (unsigned char *) out);
				out[n] = 0;
				if ((int) strlen(out) != n) { free(out); out = NULL; }
			} else {
				char *h = BN_bn2hex(r);
				out = strdup(h);
				OPENSSL_free(h);
			}
		}
	}
	jstring result = str(env, out == NULL ? "" : out);
	free(t); free(e); free(m); free(out);
	BN_free(bt); BN_free(be); BN_free(bm); BN_free(r); BN_CTX_free(ctx);
	return result;
}

static jint random_index(void) {
	unsigned char b;
	RAND_bytes(&b, 1);
	return b % KEY_COUNT;
}

JNIEXPORT jint FN(InitKey)(JNIEnv *env, jclass c) { return random_index(); }
JNIEXPORT jint FN(getInitEncIndex)(JNIEnv *env, jclass c) { return random_index(); }
JNIEXPORT jstring FN(getLocalKeyRange)(JNIEnv *env, jclass c) { return str(env, "0|7"); }

JNIEXPORT jstring FN(SignInitMsg)(JNIEnv *env, jclass c, jstring text, jint index) { return encrypt(env, text, init_key(index)); }
JNIEXPORT jstring FN(DecInitMsg)(JNIEnv *env, jclass c, jstring text, jint index) { return decrypt(env, text, init_key(index)); }
JNIEXPORT jstring FN(EncLocParam)(JNIEnv *env, jclass c, jstring text, jint index) { return encrypt(env, text, init_key(index)); }
JNIEXPORT jstring FN(DecLocParam)(JNIEnv *env, jclass c, jstring text, jint index) { return decrypt(env, text, init_key(index)); }

JNIEXPORT jstring FN(desEcb)(JNIEnv *env, jclass c, jstring text, jint len, jstring key) {
	char *k = chars(env, key);
	jstring result = encrypt(env, text, k);
	free(k);
	return result;
}

JNIEXPORT jstring FN(desDec)(JNIEnv *env, jclass c, jstring text, jint len, jstring key) {
	char *k = chars(env, key);
	jstring result = decrypt(env, text, k);
	free(k);
	return result;
}

JNIEXPORT jstring FN(SignBegMsg)(JNIEnv *env, jclass c, jstring text, jstring exponent, jstring modulus) { return rsa(env, text, exponent, modulus, 0); }
JNIEXPORT jstring FN(DecSignBegMsg)(JNIEnv *env, jclass c, jstring text, jstring exponent, jstring modulus) { return rsa(env, text, exponent, modulus, 1); }

/* "public exponent|private exponent|modulus", 1024 bits */
JNIEXPORT jstring FN(createClientRsa)(JNIEnv *env, jclass c) {
	BN_CTX *ctx = BN_CTX_new();
	BIGNUM *p = BN_new(), *q = BN_new(), *n = BN_new(), *phi = BN_new(), *e = BN_new(), *d = BN_new();
	BIGNUM *p1 = BN_new(), *q1 = BN_new();
	BN_set_word(e, 65537);
	do {
		BN_generate_prime_ex(p, 512, 0, NULL, NULL, NULL);
		BN_generate_prime_ex(q, 512, 0, NULL, NULL, NULL);
		BN_mul(n, p, q, ctx);
		BN_sub(p1, p, BN_value_one());
		BN_sub(q1, q, BN_value_one());
		BN_mul(phi, p1, q1, ctx);
	} while (BN_mod_inverse(d, e, phi, ctx) == NULL);
	char *he = BN_bn2hex(e), *hd = BN_bn2hex(d), *hn = BN_bn2hex(n);
	char *out = malloc(strlen(he) + strlen(hd) + strlen(hn) + 3);
	sprintf(out, "%s|%s|%s", he, hd, hn);
	jstring result = str(env, out);
	OPENSSL_free(he); OPENSSL_free(hd); OPENSSL_free(hn); free(out);
	BN_free(p); BN_free(q); BN_free(n); BN_free(phi); BN_free(e); BN_free(d); BN_free(p1); BN_free(q1);
	BN_CTX_free(ctx);
	return result;
}
