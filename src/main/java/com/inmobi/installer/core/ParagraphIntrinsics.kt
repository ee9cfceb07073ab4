package com.inmobi.installer.core

/**
 * Creates the [ParagraphIntrinsicsInterface] for a paragraph.
 *
 * @param text The text to be rendered.
 * @param style The style to be used in this paragraph.
 * @param spanStyles The optional list of [SpanStyle] ranges.
 * @param placeholders The optional list of [Placeholder] ranges.
 * @param density The density used for measuring.
 * @param fontFamilyResolver Used to resolve the font families used in the span styles.
 */
fun ParagraphIntrinsics(
    text: String,
    style: TextStyle,
    spanStyles: List<AnnotatedString.Range<SpanStyle>> = listOf(),
    placeholders: List<AnnotatedString.Range<Placeholder>> = listOf(),
    density: Density,
    fontFamilyResolver: FontFamily.Resolver
): ParagraphIntrinsicsInterface {
    // spanStyles and placeholders default to empty lists. All arguments are passed on in the same
    // order.
    return ParagraphIntrinsicsImpl.ActualParagraphIntrinsics(
        text, style, spanStyles, placeholders, density, fontFamilyResolver
    )
}
