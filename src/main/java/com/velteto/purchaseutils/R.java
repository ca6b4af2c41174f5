package com.velteto.purchaseutils;

public final class R {
}
