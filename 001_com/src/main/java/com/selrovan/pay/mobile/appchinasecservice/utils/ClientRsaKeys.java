package com.selrovan.pay.mobile.appchinasecservice.utils;

/**
 * 客户端RSA密钥（公钥|私钥|模）
 */
public final class ClientRsaKeys {
	private final String publicKey;
	private final String privateKey;
	private final String modulusKey;

	public ClientRsaKeys(String publicKey, String privateKey, String modulusKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		this.modulusKey = modulusKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getModulusKey() {
		return modulusKey;
	}
}
