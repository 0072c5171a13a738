/** Every test draws for real (Robolectric's native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.syvolin.smartzxing;

import org.robolectric.annotation.GraphicsMode;
