/* Stand-in for the OAID SDK's native library libmsaoaidsec: empty, so that AppActivity's
   System.loadLibrary("msaoaidsec") finds a library to load. */
