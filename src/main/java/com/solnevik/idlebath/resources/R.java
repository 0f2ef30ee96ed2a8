package com.solnevik.idlebath.resources;

public final class R {

    private R() {
    }

}
