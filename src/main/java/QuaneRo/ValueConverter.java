/*
 * Pairs one formatter with two separate parsing formats, one for decoding and one for encoding,
 * and parses with both using the same fixed precision and scale.
 */
package QuaneRo;

class ValueConverter {

  private final ValueFormat formatter;
  private final ValueFormat encoder;
  private final ValueFormat decoder;
  private final int precision;
  private final int scale;

  public ValueConverter(ValueFormat formatter, ValueFormat
      encoder, ValueFormat decoder, int precision, int scale) {
    this.formatter = formatter;
    this.encoder = encoder;
    this.decoder = decoder;
    this.precision = precision;
    this.scale = scale;
  }

  public String format(Object value) {
    return this.formatter.format(value);
  }

  public Object decode(final String value) throws DriverException {
    return this.decoder.parse(value, precision, scale);
  }

  /**
   * Round trip: parses the text with the decoder and then formats the result, giving the
   * formatter's form of the input.
   */
  public String normalize(final String value) throws DriverException {
    return format(decode(value));
  }

  public Object encode(final String value) throws DriverException {
    return this.encoder.parse(value, precision, scale);
  }

  /**
   * The same round trip, but it parses with the encoder instead of the decoder.
   */
  public String formatEncoded(final String value) throws DriverException {
    return format(encode(value));
  }
}
