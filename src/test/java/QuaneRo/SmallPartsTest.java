/*
 * Unit tests for several unrelated classes, each built directly from hand-made inputs: version
 * lookup in a node tree, namespace prefix resolution, a reader that queues and replays packets,
 * SASL code range checks, rethrowing of stored sync errors, table clicks forwarded to rendered
 * controls, decimal conversion at scale 2, and sessions opened through a provider.
 */
package QuaneRo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class SmallPartsTest {

  @Test
  void findVersionNodeByNameAliasAndLeadingSlash() {
    ElementLocator root = new ElementLocator();
    Node group = new Node("org.example", "ex");
    VersionNode version = new VersionNode("1.0", "latest");
    group.addChild(new Node("1.0-other", "1.0"));
    group.addChild(version);
    root.addChild(group);

    // The sibling whose alias is also 1.0 is added first, yet the VersionNode is returned; group
    // and version can each be named by name or alias, and a leading slash is ignored.
    assertSame(version, root.findVersionNode("org.example/1.0"));
    assertSame(version, root.findVersionNode("/ex/latest"));
    assertNull(root.findVersionNode("ex/2.0"));
    // A path that stops at a group gives null rather than the group.
    assertNull(root.findVersionNode("ex"));
  }

  @Test
  void namespaceContextKeepsUsedNamesAndResolvesDeclaredPrefixes() {
    NamespaceContext ctx = new NamespaceContext();
    ctx.addUsed("a");
    ctx.addUsed("b");
    ctx.addUsed("a");
    ctx.addUsed("c");
    ctx.removeUsed("b");
    StringList used = new StringList();
    ctx.copyUsedTo(used);
    // A duplicate add is kept once, and removal keeps the order of the remaining names.
    assertEquals(List.of("a", "c"), used);

    NamespaceScope scope = new NamespaceScope();
    ctx.applyTo(scope);
    scope.declare("", "urn:default", false);
    scope.declare("p", "urn:p", true);
    TextBuffer out = new TextBuffer();
    // A prefixed name resolves through its declared prefix, an unprefixed name takes the default
    // namespace, and an undeclared prefix fails.
    assertTrue(ctx.matchesNamespace("p:item", out));
    assertEquals("urn:p", out.getText());
    assertTrue(ctx.matchesNamespace("item", out));
    assertEquals("urn:default", out.getText());
    assertFalse(ctx.matchesNamespace("q:item", out));
    ctx.reset();
    // After reset, names no longer resolve and the used list is empty.
    assertFalse(ctx.matchesNamespace("item", out));
    assertEquals(0, ctx.getUsedCount());
  }

  @Test
  void queuedReaderReplaysQueuedPacketsBeforeReadingTheSource() throws Exception {
    int[] next = {1};
    // The source numbers its packets 1, 2, 3 and so on, one per read, so each assertion shows
    // which read a packet came from.
    QueuedReader reader = new QueuedReader(request -> new Packet(new byte[] {(byte) next[0]++}));
    reader.setQueueing(true);
    for (int i = 0; i < 2; i++) {
      reader.readNext(null);
      assertFalse(reader.handleResult(false));
    }
    reader.setQueueing(false);
    reader.onComplete(null, new ArrayList<>());

    // After onComplete, the queued packets 1 and 2 are replayed before packet 3 comes from the
    // source.
    assertEquals(1, reader.readNext(null).data[0]);
    assertEquals(2, reader.readNext(null).data[0]);
    assertEquals(3, reader.readNext(null).data[0]);
    assertTrue(reader.handleResult(false));
    // Because handleResult(false) returned true, the next read gives packet 3 again before the
    // source moves on to 4.
    assertEquals(3, reader.readNext(null).data[0]);
    assertEquals(4, reader.readNext(null).data[0]);

    // a discard drops what was queued and keeps the packet just read
    reader.setQueueing(true);
    reader.readNext(null);
    reader.handleResult(false);
    reader.setQueueing(false);
    reader.readNext(null);
    assertFalse(reader.handleResult(true));
    reader.onComplete(null, new ArrayList<>());
    // Packet 5 was queued and dropped by the discard; packet 6, read just before the discard, is
    // replayed, and then the source gives 7.
    assertEquals(6, reader.readNext(null).data[0]);
    assertEquals(7, reader.readNext(null).data[0]);
  }

  @Test
  void saslCodeAcceptsZeroToFour() {
    SaslCode ok = new SaslCode();
    ok.addElement("4");
    assertEquals(4, ok.getSaslCode());
    SaslCode bad = new SaslCode();
    bad.addElement("5");
    assertEquals(600, assertThrows(ProtocolException.class, bad::getSaslCode).getCode());
  }

  @Test
  void throwPendingRethrowsEachStoredErrorOnce() {
    SyncHandle handle = new SyncHandle(new Object());
    handle.pendingError = new SyncException(1, "error");
    handle.pendingFailure = new SyncException(2, "failure");
    // pendingError is thrown first and pendingFailure second; a third call throws nothing, so each
    // stored error is thrown only once.
    assertEquals(1, assertThrows(SyncException.class, handle::throwPending).getCode());
    assertEquals(2, assertThrows(SyncException.class, handle::throwPending).getCode());
    handle.throwPending();
    assertEquals(202, assertThrows(SyncException.class, () -> handle.setLock(null)).getCode());
  }

  @Test
  void clickOnCellReachesTheControlDrawnThere() {
    JTable table = new JTable(2, 2);
    JLabel control = new JLabel("x");
    List<MouseEvent> seen = new ArrayList<>();
    control.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        seen.add(e);
      }
    });
    table.setDefaultRenderer(Object.class, (t, v, s, f, r, c) -> r == 1 && c == 1 ? control : new JLabel());
    new TableMouseHandler(table);

    int x = table.getCellRect(1, 1, false).x + 5;
    int y = table.getCellRect(1, 1, false).y + 3;
    // what the table's UI does on a press
    assertFalse(table.editCellAt(1, 1, new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0,
        MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));

    // The control got exactly one press, with the table point translated into cell coordinates 5
    // and 3, while editCellAt returned false.
    assertEquals(1, seen.size());
    assertEquals(5, seen.get(0).getX());
    assertEquals(3, seen.get(0).getY());
  }

  @Test
  void valueConverterRoundTripsDecimalsWithScaleTwo() throws DriverException {
    DecimalFormatSymbols us = DecimalFormatSymbols.getInstance(Locale.US);
    ValueConverter conv = new ValueConverter(new ValueFormat(new DecimalFormat("#,##0.00", us)),
        new ValueFormat(new DecimalFormat("#,##0.###", us)), new ValueFormat(new DecimalFormat("0.#", us)), 6, 2);
    // Output has two decimals and grouping, matching scale 2: 1234.5 becomes 1,234.50, and
    // 1,234.567 rounds to 1,234.57.
    assertEquals("1,234.50", conv.normalize("1234.5"));
    assertEquals("1,234.57", conv.formatEncoded("1,234.567"));
    assertEquals(0, assertThrows(DriverException.class, () -> conv.decode("12345.6")).getCode());
    assertThrows(DriverException.class, () -> conv.encode("abc"));
  }

  @Test
  void providerDelegateSessionIsAnonymousAsTheProviderSays() throws Exception {
    ServiceConnection connection = new ServiceConnection() {};
    ConnectionProvider provider = new ConnectionProvider() {
      public ServiceConnection openConnection(ResourceUri uri) {
        return connection;
      }

      public boolean isAnonymous() {
        return true;
      }
    };
    Session session = new ProviderDelegate(provider, new ResourceUri("https://store.test/data"),
        new RequestContext(Map.of())).openSession(false);
    // The session exposes the provider's connection and reports Anonymous as true because the
    // provider's isAnonymous returns true.
    assertSame(connection, session.getProperty(SessionProperty.Connection));
    assertEquals(true, session.getProperty(SessionProperty.Anonymous));
    session.close();
  }
}
