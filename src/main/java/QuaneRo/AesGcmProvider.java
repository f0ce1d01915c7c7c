/*
 * Provides an authenticated GCM cipher with fixed block size, a range of key sizes and a range of
 * tag sizes. The constructor sets the defaults to a 256-bit key and a 128-bit tag. The encryptor
 * and decryptor inner classes collect every byte passed to processAad and doFinal in one
 * accumulator. They then run a single GcmEngine.process call over it in doFinal: the encryptor
 * passes false and the decryptor passes true. Each GcmParams instance carries the key, nonce, AAD
 * and tag for one transform.
 */
package QuaneRo;

public class AesGcmProvider extends CipherProvider {

    public AesGcmProvider() throws CryptoException {
        this.blockSizeRanges = new SizeRange[]{new SizeRange(128, 128, 0)};
        // Key sizes are given as a range from 128 to 256 bits with 64 as the third value, and
        // keySize defaults to the top of that range.
        this.keySizeRanges = new SizeRange[]{new SizeRange(128, 256, 64)};
        this.tagSizeRanges = new SizeRange[]{new SizeRange(8, 128, 8)};
        this.keySize = 256;
        this.blockSize = 128;
        this.feedbackSize = 128;
        // The tag size in bits is passed to each transform, which keeps tagBits / 8 bytes, so the
        // default 128 becomes a 16-byte tag.
        this.setTagSize(128);
    }

    @Override
    public CipherTransform createDecryptor(byte[] nonce, byte[] key, byte[] aad) throws CryptoException {
        return new GcmDecryptor(nonce, key, aad, this.getTagSize(), this.feedbackSize);
    }

    @Override
    public CipherTransform createEncryptor(byte[] nonce, byte[] key, byte[] aad, byte[] tag) throws CryptoException {
        return new GcmEncryptor(nonce, key, aad, tag, this.getTagSize(), this.feedbackSize);
    }

    @Override
    public void generateKey() throws CryptoException {
        // keySize is in bits, so the default 256 gives a 32-byte random key.
        byte[] key = RandomBytes.generate(this.keySize / 8);
        this.setKey(key);
    }

    @Override
    public void generateNonce() throws CryptoException {
        // The nonce is always 11 random bytes, whatever the key size.
        byte[] nonce = RandomBytes.generate(11);
        this.setNonce(nonce);
    }

    /**
     * The tag passed at construction is stored in params, and getTag returns whatever params holds
     * after doFinal.
     */
    class GcmEncryptor extends BlockCipherBase implements CipherTransform {

        private ByteAccumulator buffer = new ByteAccumulator();
        private GcmParams params = new GcmParams();

        GcmEncryptor(byte[] nonce, byte[] key, byte[] aad, byte[] tag, int tagBits, int feedbackSize) {
            super(key, 16, 16, 1, 1, feedbackSize);
            this.streaming = true;
            this.buffered = true;
            this.aead = true;
            this.params.key = key;
            this.params.nonce = nonce;
            this.params.aad = aad;
            this.params.tagLength = tagBits / 8;
            this.params.tag = tag;
        }

        /**
         * No setup is done here; all work is deferred to doFinal.
         */
        @Override
        protected void init() throws Exception {
        }

        @Override
        public byte[] getTag() {
            return this.params.tag;
        }

        @Override
        public void setTag(byte[] tag) {
            this.params.tag = tag;
        }

        @Override
        protected void processAad(byte[] input, int offset, int length, byte[] output, int outputOffset) throws Exception {
            // Nothing is written to output; the bytes are only appended to the same buffer that
            // doFinal later processes.
            this.buffer.write(input, offset, length);
        }

        @Override
        public byte[] doFinal(byte[] input, int offset, int length) throws Exception {
            this.buffer.write(input, offset, length);
            // The whole accumulated buffer is processed in one call, and the returned array is a
            // copy of the accumulator's contents after that call.
            GcmEngine.process(this.params, this.buffer.getBuffer(), 0, this.buffer.size(), false);
            return this.buffer.toByteArray();
        }
    }

    class GcmDecryptor extends AuthCipherBase implements CipherTransform {

        private ByteAccumulator buffer = new ByteAccumulator();
        private GcmParams params = new GcmParams();

        GcmDecryptor(byte[] nonce, byte[] key, byte[] aad, int tagBits, int feedbackSize) {
            super(key, 16, 16, 1, 1, feedbackSize);
            this.streaming = true;
            this.buffered = true;
            this.aead = true;
            this.params.key = key;
            this.params.nonce = nonce;
            this.params.aad = aad;
            this.params.tagLength = tagBits / 8;
        }

        @Override
        protected void init() throws Exception {
        }

        @Override
        public byte[] getTag() {
            return this.params.tag;
        }

        @Override
        public void setTag(byte[] tag) {
            this.params.tag = tag;
        }

        @Override
        protected void processAad(byte[] input, int offset, int length, byte[] output, int outputOffset) throws Exception {
            this.buffer.write(input, offset, length);
        }

        @Override
        public byte[] doFinal(byte[] input, int offset, int length) throws Exception {
            this.buffer.write(input, offset, length);
            // A new tag array of tagLength bytes (16 with the default size) replaces any tag set
            // through setTag before processing.
            this.params.tag = new byte[this.params.tagLength];
            GcmEngine.process(this.params, this.buffer.getBuffer(), 0, this.buffer.size(), true);
            return this.buffer.toByteArray();
        }
    }

    class GcmParams {

        public byte[] nonce = null;
        public byte[] key = null;
        public byte[] aad = null;
        public byte[] tag = null;
        /**
         * 12 is only the initial value; both transform constructors overwrite it with tagBits / 8.
         */
        public int tagLength = 12;
    }
}
