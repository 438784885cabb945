package app.coroutines.spi;

/**
 * Maps one input value to one output; nullness of either is left open.
 */
public interface Converter<I, O> {
  O convert(I input);
}
