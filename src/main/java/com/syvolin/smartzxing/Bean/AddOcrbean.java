package com.syvolin.smartzxing.Bean;

/**
 * Posted on EventBus when today's OCR calls are used up.
 */
public class AddOcrbean {
}
