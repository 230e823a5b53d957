/*
 * Drives a running firstUI paint window with synthetic Swing events and checks the pixels of its
 * image buffers, and through screen captures what is actually shown. The setup starts the program
 * once and waits for its window. Each test then reaches the window's components by reflection,
 * sends mouse, key or button events on the event thread, and reads buf, undo_i, os_buf and the
 * stamp indexes directly. All tests share that window and its state, so most first click
 * white_screen, background or s_screen to put the picture into a known state.
 */
package galvoLio;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One window for the whole run, as the code uses getWindows()[0]; the start test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class firstUITest {
    static firstUI ui;
    static Robot robot;
    /**
     * Packed RGB value a stamp pixel is expected to have, both on the stamp buttons' screen
     * capture and in buf after stamping.
     */
    static int STAMP = new Color(0, 0, 192).getRGB();

    @BeforeClass
    public static void open() throws Exception {
        firstUI.main(new String[0]);
        robot = new Robot();
        // Polls up to 200 times, 50 ms apart (about ten seconds), until a firstUI window exists
        // and has created its buf.
        for (int t = 0; t < 200 && (ui == null || ui.buf == null); t++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof firstUI) { ui = (firstUI) w; }
            }
        }
        assertNotNull(ui.buf);
        // Lets pending events settle before any test reads pixels or captures the screen.
        robot.waitForIdle();
    }

    static Component part(String name) throws Exception {
        // getDeclaredField also finds non-public fields, and setAccessible is needed to read
        // those; a name that is not a field of firstUI throws NoSuchFieldException.
        java.lang.reflect.Field f = firstUI.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Component) f.get(ui);
    }

    static void mouse(String name, int id, int x, int y) throws Exception {
        Component c = part(name);
        // invokeAndWait runs the dispatch on the event thread and blocks until the listeners
        // return, so the next assertion sees the updated buffers; x and y are relative to the
        // component.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    static void click(String name) throws Exception {
        // A fixed point inside the component, for listeners that only react to the click itself.
        mouse(name, MouseEvent.MOUSE_CLICKED, 5, 5);
    }

    static void button(String name) throws Exception {
        JButton b = (JButton) part(name);
        // doClick fires the button's action listeners, here on the event thread.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /**
     * One press, a single drag step and a release on the draw panel; with equal start and end it
     * is a single dab at that point.
     */
    static void drag(int x0, int y0, int x1, int y1) throws Exception {
        mouse("draw_panel", MouseEvent.MOUSE_PRESSED, x0, y0);
        mouse("draw_panel", MouseEvent.MOUSE_DRAGGED, x1, y1);
        mouse("draw_panel", MouseEvent.MOUSE_RELEASED, x1, y1);
    }

    static void type(String s) throws Exception {
        Component c = part("user_text");
        for (char k : s.toCharArray()) {
            // KEY_TYPED events carry the character and must use VK_UNDEFINED as key code; each
            // character is sent as its own event.
            SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, k)));
        }
    }

    static int[] picture() {
        // Copies the whole of buf row by row into packed ARGB values, so two states can be
        // compared with assertArrayEquals.
        return ui.buf.getRGB(0, 0, ui.buf.getWidth(), ui.buf.getHeight(), null, 0, ui.buf.getWidth());
    }

    static BufferedImage screen(String name) throws Exception {
        Component c = part(name);
        // Waits for pending repaints before capturing; the capture uses the component's on-screen
        // bounds, so its coordinates match the component's own.
        robot.waitForIdle();
        Point p = c.getLocationOnScreen();
        return robot.createScreenCapture(new Rectangle(p.x, p.y, c.getWidth(), c.getHeight()));
    }

    @Test
    public void aStartMakesWhitePicturesAndShowsStamps() throws Exception {
        Component panel = part("draw_panel");
        for (BufferedImage i : new BufferedImage[] { ui.buf, ui.undo_i, ui.os_buf }) {
            assertEquals(panel.getWidth(), i.getWidth());
            assertEquals(panel.getHeight(), i.getHeight());
            assertEquals(Color.WHITE.getRGB(), i.getRGB(i.getWidth() / 2, i.getHeight() / 2));
        }
        // The second stamp index follows the first and wraps past MAX_IMAGE to 0, so indexes run
        // from 0 to MAX_IMAGE.
        assertEquals((ui.cur_stamp_1 + 1) % (firstUI.MAX_IMAGE + 1), ui.cur_stamp_2);
        assertEquals(STAMP, screen("stamp_1").getRGB(20, 20));
        assertEquals(STAMP, screen("stamp_2").getRGB(20, 20));
    }

    @Test
    public void stampDrawsOnItsFirstUse() throws Exception {
        // A press on stamp_1 selects the STAMP_1 tool.
        mouse("stamp_1", MouseEvent.MOUSE_PRESSED, 5, 5);
        assertEquals(firstUI.STAMP_1, ui.cur_tool);
        // A zero-length drag places the stamp at (400, 100); the checked pixel lies 10 pixels
        // right of and below that point.
        drag(400, 100, 400, 100);
        assertEquals(STAMP, ui.buf.getRGB(410, 110));
    }

    @Test
    public void oopsAfterStarryNightBringsBackThePicture() throws Exception {
        button("tool_brush");
        button("red");
        drag(10, 10, 60, 10);
        drag(10, 20, 60, 20);
        int[] before = picture();
        // s_screen replaces the whole picture, and the single undo must bring back both strokes
        // exactly.
        click("s_screen");
        click("undo");
        assertArrayEquals(before, picture());
    }

    @Test
    public void brushDrawsTheDragInTheChosenColour() throws Exception {
        click("white_screen");
        button("tool_brush");
        button("blue");
        // No release is sent, so only the two drag segments are drawn: (10,10) to (50,10) and then
        // down to (50,50).
        mouse("draw_panel", MouseEvent.MOUSE_PRESSED, 10, 10);
        mouse("draw_panel", MouseEvent.MOUSE_DRAGGED, 50, 10);
        mouse("draw_panel", MouseEvent.MOUSE_DRAGGED, 50, 50);
        assertEquals(Color.BLUE.getRGB(), ui.buf.getRGB(30, 10));
        assertEquals(Color.BLUE.getRGB(), ui.buf.getRGB(50, 30));
        // The corner point (30,30) staying white shows the segments are stroked, not filled.
        assertEquals(Color.WHITE.getRGB(), ui.buf.getRGB(30, 30));
    }

    @Test
    public void sprayCanSpraysItsDotsOnly() throws Exception {
        click("white_screen");
        button("tool_can");
        button("black");
        drag(100, 100, 100, 100);
        // Offsets from the dab point (100,100) where the can must leave black dots.
        int[][] dots = { { 0, 0 }, { 2, 2 }, { 6, 6 }, { 8, 8 }, { 4, 0 }, { 6, 0 }, { 8, 0 }, { 0, 6 }, { 0, 8 }, { 0, 4 } };
        for (int[] d : dots) {
            assertEquals(Color.BLACK.getRGB(), ui.buf.getRGB(100 + d[0], 100 + d[1]));
        }
        int black = 0;
        for (int x = 100; x < 109; x++) {
            for (int y = 100; y < 109; y++) {
                if (ui.buf.getRGB(x, y) == Color.BLACK.getRGB()) { black++; }
            }
        }
        // Counting every black pixel in the 9 by 9 block from 100 to 108 shows that no pixel other
        // than the ten listed is painted.
        assertEquals(dots.length, black);
    }

    @Test
    public void eraserPaintsWhiteSquares() throws Exception {
        click("background");
        // Colour of the background at the dab point, read before erasing.
        int sky = ui.buf.getRGB(50, 50);
        button("tool_eraser");
        drag(50, 50, 50, 50);
        assertEquals(Color.WHITE.getRGB(), ui.buf.getRGB(50, 50));
        assertEquals(Color.WHITE.getRGB(), ui.buf.getRGB(64, 64));
        // The eraser square starts at (50,50) and covers 15 pixels, 50 to 64, so x = 65 keeps the
        // background colour.
        assertEquals(sky, ui.buf.getRGB(65, 64));
    }

    @Test
    public void lineShowsInOsBufUntilReleased() throws Exception {
        click("white_screen");
        button("tool_line");
        button("red");
        mouse("draw_panel", MouseEvent.MOUSE_PRESSED, 10, 200);
        mouse("draw_panel", MouseEvent.MOUSE_DRAGGED, 110, 200);
        assertEquals(Color.RED.getRGB(), ui.os_buf.getRGB(60, 200));
        // While dragging, the line exists only in the preview buffer os_buf; buf changes on
        // release.
        assertEquals(Color.WHITE.getRGB(), ui.buf.getRGB(60, 200));
        mouse("draw_panel", MouseEvent.MOUSE_RELEASED, 110, 200);
        assertEquals(Color.RED.getRGB(), ui.buf.getRGB(60, 200));
    }

    @Test
    public void rectangleFillsEitherWay() throws Exception {
        click("white_screen");
        button("tool_rect");
        button("green");
        // Dragging up and left from (300,300) to (250,250) must still fill from the smaller
        // corner: pixels 250 to 299, with 300 left out.
        drag(300, 300, 250, 250);
        assertEquals(ui.new_green.getRGB(), ui.buf.getRGB(250, 250));
        assertEquals(ui.new_green.getRGB(), ui.buf.getRGB(299, 299));
        assertEquals(Color.WHITE.getRGB(), ui.buf.getRGB(300, 300));
        // The same size of rectangle dragged down and right covers 350 to 399.
        drag(350, 250, 400, 300);
        assertEquals(ui.new_green.getRGB(), ui.buf.getRGB(399, 299));
        assertEquals(Color.WHITE.getRGB(), ui.buf.getRGB(400, 300));
    }

    @Test
    public void ovalFillsInsideItsBox() throws Exception {
        click("white_screen");
        button("tool_oval");
        button("orange");
        drag(200, 100, 300, 160);
        assertEquals(Color.ORANGE.getRGB(), ui.buf.getRGB(250, 130));
        // (202,102) lies inside the drag box but outside the ellipse near its corner, so it stays
        // white.
        assertEquals(Color.WHITE.getRGB(), ui.buf.getRGB(202, 102));
    }

    @Test
    public void eachColourButtonSetsTheStrokeColour() throws Exception {
        // Button field names paired with the colour each must set; purple maps to MAGENTA and
        // green to the program's own new_green.
        Object[][] table = {
            { "black", Color.BLACK }, { "blue", Color.BLUE }, { "red", Color.RED },
            { "yellow", Color.YELLOW }, { "green", ui.new_green }, { "cyan", Color.CYAN },
            { "lightgray", Color.LIGHT_GRAY }, { "purple", Color.MAGENTA }, { "orange", Color.ORANGE },
            { "gray", Color.GRAY }, { "pink", Color.PINK }, { "white", Color.WHITE } };
        // The starry background is used so that a white stroke is still checked against a picture
        // that is not all white.
        click("s_screen");
        button("tool_brush");
        for (int i = 0; i < table.length; i++) {
            button((String) table[i][0]);
            drag(20, 20 + i * 10, 200, 20 + i * 10);
            // Each stroke lies on its own row, 10 pixels apart; the button name is the failure
            // message.
            assertEquals((String) table[i][0], ((Color) table[i][1]).getRGB(), ui.buf.getRGB(100, 20 + i * 10));
        }
    }

    @Test
    public void nextAndPreviousMoveBothStampsRound() throws Exception {
        // Steps forward until the first index reaches MAX_IMAGE, where the second has wrapped to
        // 0.
        while (ui.cur_stamp_1 != firstUI.MAX_IMAGE) { click("next_stamp"); }
        assertEquals(0, ui.cur_stamp_2);
        click("next_stamp");
        assertEquals(0, ui.cur_stamp_1);
        assertEquals(1, ui.cur_stamp_2);
        // Two steps back from (0, 1) wrap the first index to MAX_IMAGE - 1 and the second to
        // MAX_IMAGE.
        button("prev_stamp");
        button("prev_stamp");
        assertEquals(firstUI.MAX_IMAGE - 1, ui.cur_stamp_1);
        assertEquals(firstUI.MAX_IMAGE, ui.cur_stamp_2);
    }

    @Test
    public void backgroundsPaintThePage() throws Exception {
        type("Once");
        click("white_screen");
        assertEquals(Color.WHITE.getRGB(), ui.buf.getRGB(100, 100));
        // Choosing a background also clears the story text.
        assertEquals("", ((JEditorPane) part("user_text")).getText());
        click("background");
        assertEquals(new Color(200, 255, 255).getRGB(), ui.buf.getRGB(100, 10));
        assertEquals(new Color(0, 110, 0).getRGB(), ui.buf.getRGB(100, ui.buf.getHeight() - 10));
        click("s_screen");
        int stars = 0;
        // The one-pixel border is skipped; every other pixel must be black or a white star, with
        // at most 300 stars.
        for (int x = 1; x < ui.buf.getWidth() - 1; x++) {
            for (int y = 1; y < ui.buf.getHeight() - 1; y++) {
                if (ui.buf.getRGB(x, y) == Color.WHITE.getRGB()) { stars++; }
                else { assertEquals(Color.BLACK.getRGB(), ui.buf.getRGB(x, y)); }
            }
        }
        assertTrue(stars > 0 && stars <= 300);
    }

    @Test
    public void oopsSwapsPictureAndStory() throws Exception {
        JEditorPane text = (JEditorPane) part("user_text");
        click("white_screen");
        button("tool_brush");
        button("black");
        type("Once");
        int[] before = picture();
        drag(10, 300, 200, 300);
        int[] after = picture();
        type(" upon");
        // Undo swaps the current picture and text with the saved ones: the first undo goes back to
        // the state before the stroke and " upon", the second returns to the state after them.
        click("undo");
        assertArrayEquals(before, picture());
        assertEquals("Once", text.getText());
        click("undo");
        assertArrayEquals(after, picture());
        assertEquals("Once upon", text.getText());
    }

    @Test
    public void paintPutsThePictureBack() throws Exception {
        click("background");
        Component panel = part("draw_panel");
        // Paints straight onto the panel's screen graphics without touching buf, so the screen no
        // longer matches the picture.
        SwingUtilities.invokeAndWait(() -> {
            java.awt.Graphics g = panel.getGraphics();
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, panel.getWidth(), panel.getHeight());
        });
        assertEquals(Color.BLACK.getRGB(), screen("draw_panel").getRGB(100, 10));
        // The repaint must copy buf back onto the panel; screen waits for it before capturing.
        ui.repaint();
        BufferedImage shown = screen("draw_panel");
        assertEquals(ui.buf.getRGB(100, 10), shown.getRGB(100, 10));
        assertEquals(ui.buf.getRGB(100, ui.buf.getHeight() - 10), shown.getRGB(100, ui.buf.getHeight() - 10));
    }
}
