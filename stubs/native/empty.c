/*
 * Stand-in for the vendor renderer's companion libraries (libcrypto, libsw3, libgnustl_shared):
 * NativeRender loads them by name before libofdrender; the stand-in renderer needs nothing from
 * them, so each is built from this empty file.
 */
