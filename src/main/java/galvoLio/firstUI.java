/*
 * A fixed-size, full-screen Swing drawing window with a canvas, tool and colour buttons, two stamp
 * previews, three whole-canvas fill buttons, an undo button and a story text pane beneath the
 * canvas. The picture is kept in three off-screen images. buf holds the committed drawing, os_buf
 * is scratch space for previewing lines, rectangles and ovals while dragging, and undo_i holds one
 * earlier state. Every stroke is painted both to the panel's Graphics and into buf, so buf can
 * restore the panel when the window is activated, changes state or is repainted. A mouse press
 * saves the undo state and the anchor point, a drag draws or previews, and a release commits
 * shapes and stamps. startBuffer runs when the window opens and creates the three images, and
 * every drawing handler reads them.
 */
package galvoLio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Random;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class firstUI extends javax.swing.JFrame {
        /**
         * Tool codes held in cur_tool. The tool buttons and stamp previews write them, and the
         * drag and release handlers compare cur_tool against them with ==, so each code only has
         * to differ from the others.
         */
        public static int BRUSH = 0;
        public static int ERASER = 1;
        public static int SPRAY = 2;
        public static int LINE = 3;
        public static int RECT = 4;
        public static int OVAL = 6;
        public static int STAMP_1 = 7;
        public static int STAMP_2 = 8;
        
        /**
         * Highest stamp number. putStamps wraps the two stamp numbers into 0..MAX_IMAGE, and stamp
         * files are named by that number, for example "25.GIF". The constant also sizes the stamps
         * array.
         */
        public static int MAX_IMAGE = 25; 
	/**
	 * Anchor of the current gesture, set on mouse press. Brush, eraser and spray move it to each
	 * drag point, so consecutive drag events chain into one stroke. Line, rectangle and oval leave
	 * it fixed, so it stays the first corner or end point until release.
	 */
	public int mouse_down_x;
	public int mouse_down_y;
	/**
	 * The brush is selected at start-up, before any tool button is pressed.
	 */
	public int cur_tool = BRUSH; 
	/**
	 * Colour used by every tool except the eraser, which paints white. The colour buttons set it,
	 * and the drag and release handlers apply it to each Graphics they draw with.
	 */
	public Color cur_color = Color.BLACK; 
	/**
	 * Stamp numbers shown in the two previews. A stamp's file name is its number plus ".GIF", and
	 * putStamps is the only method that changes these numbers.
	 */
	public int cur_stamp_1;
	public int cur_stamp_2;
	/**
	 * The committed picture, the same size as draw_panel. Every finished stroke is drawn into it
	 * as well as onto the panel, and redraw and paint copy it back onto the panel at (0,0).
	 */
	public BufferedImage buf;
	/**
	 * Scratch image for drag previews. Each drag event first resets it to a copy of buf and then
	 * draws the shape on top, so earlier preview shapes never pile up and buf stays untouched
	 * until release.
	 */
	public BufferedImage os_buf;
	/**
	 * Single undo snapshot. setUndo copies buf into it before a change, and the undo handler swaps
	 * it with buf.
	 */
	public BufferedImage undo_i;
	public Image[] stamps = new java.awt.Image[MAX_IMAGE];
	public Color new_green = new Color(0, 180, 0);
	/**
	 * Text of user_text saved with the undo snapshot, swapped with the current text by the undo
	 * handler.
	 */
	public String undo_string;

    /** Creates new form firstUI */
    public firstUI() {
        // Only builds and lays out the components. The drawing images are created in startBuffer
        // when the window opens, so every drawing handler depends on that event having happened
        // first.
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jFrame1 = new javax.swing.JFrame();
        jScrollPane1 = new javax.swing.JScrollPane();
        user_text = new javax.swing.JEditorPane();
        tool_brush = new javax.swing.JButton();
        tool_can = new javax.swing.JButton();
        tool_eraser = new javax.swing.JButton();
        tool_line = new javax.swing.JButton();
        tool_rect = new javax.swing.JButton();
        tool_oval = new javax.swing.JButton();
        draw_panel = new javax.swing.JDesktopPane();
        black = new javax.swing.JButton();
        blue = new javax.swing.JButton();
        red = new javax.swing.JButton();
        yellow = new javax.swing.JButton();
        green = new javax.swing.JButton();
        cyan = new javax.swing.JButton();
        lightgray = new javax.swing.JButton();
        purple = new javax.swing.JButton();
        orange = new javax.swing.JButton();
        gray = new javax.swing.JButton();
        pink = new javax.swing.JButton();
        white = new javax.swing.JButton();
        next_stamp = new javax.swing.JButton();
        prev_stamp = new javax.swing.JButton();
        stamp_1 = new javax.swing.JDesktopPane();
        stamp_2 = new javax.swing.JDesktopPane();
        undo = new javax.swing.JButton();
        white_screen = new javax.swing.JButton();
        background = new javax.swing.JButton();
        s_screen = new javax.swing.JButton();

        // Layout for the auxiliary frame jFrame1: an empty area with a 400 by 300 preferred size
        // that can grow without limit.
        GroupLayout jFrame1Layout = new GroupLayout(jFrame1.getContentPane());
        jFrame1.getContentPane().setLayout(jFrame1Layout);
        jFrame1Layout.setHorizontalGroup(
            jFrame1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        jFrame1Layout.setVerticalGroup(
            jFrame1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );

        // The main window exits the application when closed, stays above other windows, shows a
        // crosshair cursor and cannot be resized by the user.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Story Writer");
        setAlwaysOnTop(true);
        setCursor(new java.awt.Cursor(java.awt.Cursor.CROSSHAIR_CURSOR));
        setForeground(new java.awt.Color(102, 102, 255));
        setResizable(false);
        // Window-level listeners forward events to the form handlers. Of these handlers, only
        // those for component moved, component resized, window activated, window opened and window
        // state changed do any work.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                formFocusLost(evt);
            }
        });
        addWindowStateListener(new java.awt.event.WindowStateListener() {
            public void windowStateChanged(java.awt.event.WindowEvent evt) {
                formWindowStateChanged(evt);
            }
        });
        addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });

        // Story text pane with a 24-point plain font (style 0), wrapped in jScrollPane1 so long
        // text scrolls.
        user_text.setFont(new java.awt.Font("ZB Manuscript", 0, 24));
        jScrollPane1.setViewportView(user_text);

        // Icon images are loaded from relative file names, which resolve against the process's
        // working directory, like the stamp GIF files.
        tool_brush.setIcon(new javax.swing.ImageIcon("brush.JPG"));
        // Each tool button's action handler sets cur_tool to one tool code and does nothing else.
        tool_brush.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tool_brushActionPerformed(evt);
            }
        });

        tool_can.setIcon(new javax.swing.ImageIcon("can.JPG"));
        tool_can.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tool_canActionPerformed(evt);
            }
        });

        tool_eraser.setIcon(new javax.swing.ImageIcon("erase.JPG"));
        tool_eraser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tool_eraserActionPerformed(evt);
            }
        });

        tool_line.setIcon(new javax.swing.ImageIcon("line.JPG"));
        tool_line.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tool_lineActionPerformed(evt);
            }
        });

        tool_rect.setIcon(new javax.swing.ImageIcon("rec.JPG"));
        tool_rect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tool_rectActionPerformed(evt);
            }
        });

        tool_oval.setIcon(new javax.swing.ImageIcon("oval.JPG"));
        tool_oval.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tool_ovalActionPerformed(evt);
            }
        });

        // The canvas has a white background and a 1-pixel matte border. This is why the
        // whole-canvas fills start at (1,1) and shrink the width and height by 2, which leaves the
        // border visible.
        draw_panel.setBackground(new java.awt.Color(255, 255, 255));
        draw_panel.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(0, 102, 102)));
        // Press, drag and release on the canvas drive all drawing. Press saves the undo state and
        // the anchor, drag draws or previews, and release commits lines, shapes and stamps.
        draw_panel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                draw_panelMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                draw_panelMouseReleased(evt);
            }
        });
        draw_panel.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                draw_panelMouseDragged(evt);
            }
        });
        draw_panel.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                draw_panelFocusGained(evt);
            }
        });
        draw_panel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                draw_panelPropertyChange(evt);
            }
        });
        draw_panel.addVetoableChangeListener(new java.beans.VetoableChangeListener() {
            public void vetoableChange(java.beans.PropertyChangeEvent evt) throws java.beans.PropertyVetoException {
                draw_panelVetoableChange(evt);
            }
        });

        // Colour buttons show a swatch as their background, and a click sets cur_color. For some
        // buttons the chosen colour differs from the swatch; the handlers below give the exact
        // values.
        black.setBackground(new java.awt.Color(0, 0, 0));
        black.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                blackActionPerformed(evt);
            }
        });

        blue.setBackground(new java.awt.Color(51, 51, 255));
        blue.setForeground(new java.awt.Color(51, 102, 255));
        blue.setBorderPainted(false);
        blue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                blueActionPerformed(evt);
            }
        });

        red.setBackground(new java.awt.Color(255, 51, 51));
        red.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redActionPerformed(evt);
            }
        });

        yellow.setBackground(new java.awt.Color(255, 255, 0));
        yellow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yellowActionPerformed(evt);
            }
        });

        green.setBackground(new java.awt.Color(0, 200, 0));
        green.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                greenActionPerformed(evt);
            }
        });

        cyan.setBackground(java.awt.Color.cyan);
        cyan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cyanActionPerformed(evt);
            }
        });

        lightgray.setBackground(java.awt.Color.lightGray);
        lightgray.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lightgrayActionPerformed(evt);
            }
        });

        purple.setBackground(new java.awt.Color(102, 0, 102));
        purple.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purpleActionPerformed(evt);
            }
        });

        orange.setBackground(new java.awt.Color(255, 153, 0));
        orange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                orangeActionPerformed(evt);
            }
        });

        gray.setBackground(new java.awt.Color(204, 204, 204));
        gray.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                grayActionPerformed(evt);
            }
        });

        pink.setBackground(new java.awt.Color(255, 51, 204));
        pink.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinkActionPerformed(evt);
            }
        });

        white.setBackground(new java.awt.Color(255, 255, 255));
        white.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                whiteActionPerformed(evt);
            }
        });

        // next_stamp advances the previews from its mouse-click handler, and its action handler
        // does nothing. prev_stamp steps back from its action handler.
        next_stamp.setIcon(new javax.swing.ImageIcon("next.jpg"));
        next_stamp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                next_stampMouseClicked(evt);
            }
        });
        next_stamp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                next_stampActionPerformed(evt);
            }
        });

        prev_stamp.setIcon(new javax.swing.ImageIcon("prev.jpg"));
        prev_stamp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prev_stampActionPerformed(evt);
            }
        });

        // Pressing a stamp preview selects that stamp as the tool. The image it stamps is read at
        // release time from cur_stamp_1 or cur_stamp_2.
        stamp_1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                stamp_1MouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                stamp_1MousePressed(evt);
            }
        });
        stamp_1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                stamp_1ComponentShown(evt);
            }
        });

        stamp_2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                stamp_2MouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                stamp_2MousePressed(evt);
            }
        });

        // The undo button, labelled "Oops", does its work from the mouse-click handler, and its
        // action handler is empty.
        undo.setText("Oops");
        undo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                undoMouseClicked(evt);
            }
        });
        undo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoActionPerformed(evt);
            }
        });

        // Three whole-canvas buttons. white_screen clears the canvas and the text, background
        // paints sky and ground, and s_screen paints black with random white dots. Each one saves
        // the undo state first.
        white_screen.setBackground(new java.awt.Color(255, 255, 255));
        white_screen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                white_screenMouseClicked(evt);
            }
        });

        background.setIcon(new javax.swing.ImageIcon("b_screen.JPG"));
        background.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                backgroundMouseClicked(evt);
            }
        });

        s_screen.setIcon(new javax.swing.ImageIcon("s_screen.JPG"));
        s_screen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                s_screenMouseClicked(evt);
            }
        });

        // Main layout. A left column holds the tools in two columns of three, then undo, the
        // colour grid, the stamp row and the screen buttons. next_stamp sits between that column
        // and the canvas, the canvas is fixed at 463 high with a preferred width of 534, and the
        // 169-high text pane runs across the bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 671, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(black, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(blue, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(orange, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(red, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(yellow, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(green, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(cyan, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lightgray, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(gray, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(pink, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(purple, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(white, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(undo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(tool_brush, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(tool_eraser, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(tool_rect, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))
                                    .addGap(14, 14, 14)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(tool_can, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(tool_line, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(tool_oval, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))))
                            .addGroup(layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(prev_stamp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(stamp_1, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(stamp_2, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(white_screen, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(background, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(s_screen, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(next_stamp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(draw_panel, GroupLayout.DEFAULT_SIZE, 534, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(40, 40, 40)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(tool_brush, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tool_eraser, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tool_rect, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(tool_can, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tool_line, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tool_oval, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(undo, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addGap(25, 25, 25)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(blue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(black, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                            .addComponent(orange, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(red, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(yellow, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(green, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(cyan, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lightgray, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(purple, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(gray, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pink, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(white, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addGap(21, 21, 21)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(prev_stamp, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                            .addComponent(stamp_1, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                            .addComponent(stamp_2, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                            .addComponent(next_stamp, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE))
                        .addGap(16, 16, 16)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(s_screen, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                            .addComponent(background, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                            .addComponent(white_screen, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(draw_panel, GroupLayout.PREFERRED_SIZE, 463, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(21, Short.MAX_VALUE))
        );

        // pack sizes the frame to the preferred sizes of the layout, which gives draw_panel its
        // size before the window opens and startBuffer reads that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formComponentMoved(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        
        // Any move snaps the first window reported by Window.getWindows() back to the screen's
        // top-left corner. redraw, startBuffer and paint make the same call.
        getWindows()[0].setLocation(0,0);
            
        
    }//GEN-LAST:event_formComponentMoved

    private void formPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_formPropertyChange
    }//GEN-LAST:event_formPropertyChange

    public void draw_panelPaintComponent(java.awt.Graphics g) {
    	// Copies the committed picture unscaled onto the given Graphics with its top-left at the
    	// origin.
    	g.drawImage(buf, 0, 0, null);
    }

    private void draw_panelVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {//GEN-FIRST:event_draw_panelVetoableChange
    }//GEN-LAST:event_draw_panelVetoableChange

    private void draw_panelPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_draw_panelPropertyChange
    }//GEN-LAST:event_draw_panelPropertyChange

    private void formWindowStateChanged(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowStateChanged
        // A window state change, such as being restored from an icon, repaints the canvas from buf
        // and refreshes the stamp previews through redraw.
        redraw();
    }//GEN-LAST:event_formWindowStateChanged

    private void formFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusLost
        
    }//GEN-LAST:event_formFocusLost

    public void paintComponent(Graphics g) {
        
    }

    private void s_screenMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_s_screenMouseClicked
        // Draws straight onto the panel's Graphics and into buf with the same calls, so the screen
        // shows the result at once and buf can restore it later.
        Graphics g = draw_panel.getGraphics();
        Graphics bufg = buf.getGraphics();
        
        Random generator = new Random();
        // Saves the undo state before painting, so Oops brings back the previous picture. The text
        // pane is not cleared here.
        setUndo();
        
        int x, y;
        
        g.setColor(Color.BLACK);
        // Fills inside the 1-pixel border. For a 534 by 463 panel this is the rectangle
        // (1,1,532,461).
        g.fillRect(1, 1, draw_panel.getSize().width-2, draw_panel.getSize().height-2);
        g.setColor(Color.WHITE);
        
        bufg.setColor(Color.BLACK);
        bufg.fillRect(1, 1, draw_panel.getSize().width-2, draw_panel.getSize().height-2);
        bufg.setColor(Color.WHITE);
        
        // Draws 300 white single-pixel dots at random positions from 0 to width-1 and 0 to
        // height-1, so a dot can land on the border. Each dot goes to both the panel and buf,
        // which keeps them identical.
        for(int i=0; i < 300; i++) {
            x = generator.nextInt(draw_panel.getSize().width);
            y = generator.nextInt(draw_panel.getSize().height);
            g.fillRect(x,y,1,1);
            bufg.fillRect(x,y,1,1);
        }
        
        
    }//GEN-LAST:event_s_screenMouseClicked

    private void backgroundMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_backgroundMouseClicked
        Graphics g = draw_panel.getGraphics();
        Graphics bufg = buf.getGraphics();
        // The horizon sits 30 pixels below the middle. For a panel 463 high, the height is 463/2 +
        // 30 = 231 + 30 = 261.
        int height = (draw_panel.getSize().height / 2) + 30;
        setUndo();
        Color sky = new Color(200, 255, 255);
        Color ground = new Color(0, 110, 0);
        
        g.setColor(sky);
        g.fillRect(1, 1, draw_panel.getSize().width-2, draw_panel.getSize().height-2);
        
        g.setColor(ground);
        // The ground runs from the horizon down to the last row inside the bottom border. With
        // height 261 and panel height 463, the ground is 463-(261+1) = 201 rows tall and covers
        // rows 261 to 461.
        g.fillRect(1, height, draw_panel.getSize().width-2, draw_panel.getSize().height-(height+1));
        
        bufg.setColor(sky);
        bufg.fillRect(1, 1, draw_panel.getSize().width-2, draw_panel.getSize().height-2);
        
        bufg.setColor(ground);
        bufg.fillRect(1, height, draw_panel.getSize().width-2, draw_panel.getSize().height-(height+1));
    }//GEN-LAST:event_backgroundMouseClicked

    private void white_screenMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_white_screenMouseClicked
        Graphics g = draw_panel.getGraphics();
        Graphics bufg = buf.getGraphics();
        // Saves the picture and the text before clearing, so one Oops restores both.
        setUndo();
        
        g.setColor(Color.WHITE);
        g.fillRect(1, 1, draw_panel.getSize().width-2, draw_panel.getSize().height-2);
        
        bufg.setColor(Color.WHITE);
        bufg.fillRect(1, 1, draw_panel.getSize().width-2, draw_panel.getSize().height-2);
        
        // Passing null to setText removes all of the pane's text.
        user_text.setText(null);
    }//GEN-LAST:event_white_screenMouseClicked

    private void draw_panelFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_draw_panelFocusGained
        
    }//GEN-LAST:event_draw_panelFocusGained

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        // A resize refreshes the previews with putStamps(1), which also moves both stamp numbers
        // forward by one.
        putStamps(1);
    }//GEN-LAST:event_formComponentResized

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        
    }//GEN-LAST:event_formFocusGained

    private void stamp_2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_stamp_2MouseClicked
    }//GEN-LAST:event_stamp_2MouseClicked

    private void stamp_2MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_stamp_2MousePressed
        // Selects stamp 2. At release, the canvas handler reads cur_stamp_2 to choose the file.
        cur_tool = STAMP_2;
    }//GEN-LAST:event_stamp_2MousePressed

    private void undoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_undoMouseClicked
        String s = user_text.getText();
        // temp keeps a copy of the old snapshot, because undo_i is overwritten with buf before buf
        // receives the old picture. Without temp, both images would end up holding the current
        // picture.
        BufferedImage temp = new BufferedImage(draw_panel.getWidth(),
                    draw_panel.getHeight(),
                    BufferedImage.TYPE_INT_ARGB);
        
        Graphics t = temp.getGraphics();
        Graphics g = draw_panel.getGraphics();
        Graphics b = buf.getGraphics();
        Graphics u = undo_i.getGraphics();
        
        // undo_i is the last clean picture, buf is the current one; swap them
        
        g.drawImage(undo_i, 0, 0, null);
        // Copies the old snapshot into temp. The panel already shows it at this point.
        t.drawImage(undo_i, 0, 0, null);
        
        // The current picture becomes the new snapshot, so a second Oops swaps back and restores
        // what the first one undid.
        u.drawImage(buf, 0, 0, null);
        
        // buf now holds the restored picture, which keeps later redraws and strokes consistent
        // with what the panel shows.
        b.drawImage(temp, 0, 0, null);
        
        t.dispose();
        
        // The text is swapped the same way as the images. The current text, captured at the start,
        // becomes the saved text, so pressing Oops twice returns both text and picture to where
        // they were.
        user_text.setText(undo_string);
        undo_string = s;
        
        
    }//GEN-LAST:event_undoMouseClicked

    private void undoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_undoActionPerformed
        
        
    }//GEN-LAST:event_undoActionPerformed

    private void formWindowGainedFocus(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowGainedFocus
        
    }//GEN-LAST:event_formWindowGainedFocus

    private void stamp_1ComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_stamp_1ComponentShown
        
    }//GEN-LAST:event_stamp_1ComponentShown

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        // Activation repaints the canvas from buf, because anything drawn straight onto the
        // panel's Graphics is lost when another window covers it.
        redraw();
    }//GEN-LAST:event_formWindowActivated

    /**
     * Restores the canvas and previews from their stored state after the window returns. It also
     * moves the window back to the top-left corner.
     */
    public void redraw() {
        getWindows()[0].setLocation(0,0);
        Graphics g = draw_panel.getGraphics();
        // The first copy of buf is covered by the following repaint calls, which paint the panel's
        // own white background and border.
        g.drawImage(buf, 0, 0, null);
        draw_panel.paintImmediately(0, 0, draw_panel.getWidth(), draw_panel.getHeight());
        draw_panel.paintAll(g);
        // Draws buf again after the Swing repaint so the picture ends up on top. Without this step
        // the canvas would be left blank.
        g.drawImage(buf, 0, 0, null);
        // Redraws the previews. The offset of 1 also advances both stamp numbers, so each call
        // moves the previews on, for example from stamps 3 and 4 to stamps 4 and 5.
        putStamps(1);
    }
    
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        // Creates the images once the window is open and the panel has its size. startBuffer
        // itself ends with putStamps(0), so the previews show stamps 0 and 1 either way.
        startBuffer();
        putStamps(0);
    }//GEN-LAST:event_formWindowOpened

    private void stamp_1MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_stamp_1MousePressed
        // Selects stamp 1. At release, the canvas handler reads cur_stamp_1 to choose the file.
        cur_tool = STAMP_1;
        
    }//GEN-LAST:event_stamp_1MousePressed

    private void next_stampMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_next_stampMouseClicked
        // Shows the next pair of stamps. Both numbers move together, so the two previews always
        // show consecutive stamps modulo the wrap.
        putStamps(1);
    }//GEN-LAST:event_next_stampMouseClicked

    private void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        
    }//GEN-LAST:event_formMouseClicked

    private void stamp_1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_stamp_1MouseClicked
        
        
    }//GEN-LAST:event_stamp_1MouseClicked

    private void prev_stampActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_prev_stampActionPerformed
        // Shows the previous pair of stamps, wrapping below 0 to MAX_IMAGE.
        putStamps(-1);

    }//GEN-LAST:event_prev_stampActionPerformed

    private void next_stampActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_next_stampActionPerformed
     
    }//GEN-LAST:event_next_stampActionPerformed

    private void lightgrayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lightgrayActionPerformed
        // Light gray swatch and chosen colour are both Color.LIGHT_GRAY.
        cur_color = Color.LIGHT_GRAY;
    }//GEN-LAST:event_lightgrayActionPerformed

    private void cyanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cyanActionPerformed
        cur_color = Color.CYAN;
    }//GEN-LAST:event_cyanActionPerformed

    private void whiteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_whiteActionPerformed
        cur_color = Color.WHITE;
    }//GEN-LAST:event_whiteActionPerformed

    private void pinkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pinkActionPerformed
        // The swatch is (255,51,204), but the chosen colour is Color.PINK.
        cur_color = Color.PINK;
    }//GEN-LAST:event_pinkActionPerformed

    private void grayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_grayActionPerformed
        // The swatch is (204,204,204), but the chosen colour is Color.GRAY, which is darker at
        // (128,128,128).
        cur_color = Color.GRAY;
    }//GEN-LAST:event_grayActionPerformed

    private void purpleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purpleActionPerformed
        // The swatch is dark purple (102,0,102), but the chosen colour is Color.MAGENTA
        // (255,0,255).
        cur_color = Color.MAGENTA;
    }//GEN-LAST:event_purpleActionPerformed

    private void greenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_greenActionPerformed
        // Uses new_green (0,180,0), which is slightly darker than the green button's swatch
        // (0,200,0).
        cur_color = new_green;
    }//GEN-LAST:event_greenActionPerformed

    private void redActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_redActionPerformed
        cur_color = Color.RED;
    }//GEN-LAST:event_redActionPerformed

    private void orangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_orangeActionPerformed
        cur_color = Color.ORANGE;
    }//GEN-LAST:event_orangeActionPerformed

    private void yellowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_yellowActionPerformed
        cur_color = Color.YELLOW;
    }//GEN-LAST:event_yellowActionPerformed

    private void blueActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_blueActionPerformed
        // The swatch is (51,51,255), but the chosen colour is Color.BLUE (0,0,255).
        cur_color = Color.BLUE;        
    }//GEN-LAST:event_blueActionPerformed

    private void blackActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_blackActionPerformed
        cur_color = Color.BLACK;
    }//GEN-LAST:event_blackActionPerformed

    /**
     * Commits the gesture for line, rectangle, oval and stamp tools. Brush, eraser and spray have
     * already drawn during the drag, so release does nothing for them.
     */
    private void draw_panelMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_draw_panelMouseReleased
        Graphics g = draw_panel.getGraphics();
        Graphics bufg = buf.getGraphics();
        
        g.setColor(cur_color);
        bufg.setColor(cur_color);
        
        String s;
        if (cur_tool == LINE) {
            // Draws the final line from the anchor to the release point into both the panel and
            // buf. This replaces the preview from the last drag event, which existed only in
            // os_buf and on screen.
            g.drawLine(mouse_down_x, mouse_down_y, evt.getX(), evt.getY());
            bufg.drawLine(mouse_down_x, mouse_down_y, evt.getX(), evt.getY());
        } else if (cur_tool == RECT) {
            // The corner and size are normalised so dragging up or left still gives a positive
            // width and height. Press at (100,80) and release at (60,120) gives width -40, which
            // becomes 40 with start_x 60, and height 40 with start_y 80, so the rectangle is
            // (60,80,40,40).
            int start_x = mouse_down_x;
            int start_y = mouse_down_y;
            int width = evt.getX()-mouse_down_x;
            if (width < 0) {
                width *= -1;
                start_x = evt.getX();
            } 
                
            int height = evt.getY()-mouse_down_y;
            if (height < 0) {
                height *= -1;
                start_y = evt.getY();
            }
      
            // Repaints buf over the panel first, which wipes the last drag preview before the
            // final rectangle is drawn.
            g.drawImage(buf, 0, 0, null);
            g.fillRect(start_x, start_y, width, height);
            
            bufg.fillRect(start_x, start_y, width, height);
        } else if (cur_tool == OVAL) {
            // Same normalisation as for the rectangle. The oval fills the bounding box spanned by
            // the anchor and the release point.
            int start_x = mouse_down_x;
            int start_y = mouse_down_y;
            int width = evt.getX()-mouse_down_x;
            if (width < 0) {
                width *= -1;
                start_x = evt.getX();
            } 
                
            int height = evt.getY()-mouse_down_y;
            if (height < 0) {
                height *= -1;
                start_y = evt.getY();
            }
      
            g.fillOval(start_x, start_y, width, height);
            
            bufg.fillOval(start_x, start_y, width, height);
            
        }
               
        if (cur_tool == STAMP_1 || cur_tool == STAMP_2) {
            java.awt.image.ImageObserver io;

            // keep receiving updates until loading fails or is aborted
            io = new java.awt.image.ImageObserver()
            {
                public boolean imageUpdate(java.awt.Image i, int f, int x, int y, int w, int h) {
                    if ((f & (ERROR | ABORT)) != 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };

            Image i;

            if (cur_tool == STAMP_1) {
                // Stamp file names are the stamp number plus ".GIF", read relative to the working
                // directory, for example "7.GIF".
                s = cur_stamp_1 + ".GIF";
            } else {
                s = cur_stamp_2 + ".GIF";
            }

            Toolkit toolkit = Toolkit.getDefaultToolkit();
            // The toolkit image loads lazily. It is kept only if ImageIO.read below throws an
            // IOException; otherwise ImageIO's decoded image replaces it.
            i = toolkit.getImage(s);
            
            try {
                i = javax.imageio.ImageIO.read(new File(s));
            } catch (java.io.IOException e) { }
            
            // The stamp's top-left corner goes at the release point, not centred on it, and it is
            // scaled to stamp_1's preview size for both stamp tools. The observer io handles
            // drawing of the toolkit image while it is still loading.
            g.drawImage(i, evt.getX(), evt.getY(), stamp_1.getWidth(), stamp_1.getHeight(), io);
            
            bufg.drawImage(i, evt.getX(), evt.getY(), stamp_1.getWidth(), stamp_1.getHeight(), io);
        }
    }//GEN-LAST:event_draw_panelMouseReleased

    /**
     * Called for each mouse-move event while a button is held. The freehand tools draw on every
     * event, and the shape tools redraw a preview through os_buf.
     */
    private void draw_panelMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_draw_panelMouseDragged
	Graphics g = draw_panel.getGraphics();
        Graphics bufg = buf.getGraphics();
        Graphics os_bufg = os_buf.getGraphics();
        
        g.setColor(cur_color);
        bufg.setColor(cur_color);
        os_bufg.setColor(cur_color);
        
	if (cur_tool == BRUSH) {
            	// Draws a segment from the previous point to the current one, then moves the
            	// anchor. Successive events therefore join into one continuous stroke even when
            	// the mouse moves several pixels between events.
            	g.drawLine(mouse_down_x, mouse_down_y, evt.getX(), evt.getY());
                bufg.drawLine(mouse_down_x, mouse_down_y, evt.getX(), evt.getY());
                mouse_down_x = evt.getX();
                mouse_down_y = evt.getY(); 
                
	}
        if (cur_tool == ERASER) {
            	// The eraser paints white whatever cur_color is, so on a sky or black screen it
            	// leaves white patches.
            	g.setColor(Color.WHITE);
                bufg.setColor(Color.WHITE);
            	// The 15 by 15 square has its top-left corner at the cursor, so it erases down and
            	// to the right of the pointer.
            	g.fillRect(evt.getX(), evt.getY(), 15, 15);
                bufg.fillRect(evt.getX(), evt.getY(), 15, 15);
                mouse_down_x = evt.getX();
                mouse_down_y = evt.getY();  
        }
        if (cur_tool == SPRAY) {
            	// The spray paints a fixed pattern of ten single pixels within a 9 by 9 area down
            	// and to the right of the cursor, at offsets (0,0), (2,2), (6,6), (8,8), (4,0),
            	// (6,0), (8,0), (0,6), (0,8) and (0,4). The pattern is the same on every event.
            	g.fillRect(evt.getX(), evt.getY(),1,1);
                g.fillRect(evt.getX()+2, evt.getY()+2,1,1);
                g.fillRect(evt.getX()+6, evt.getY()+6,1,1);
                g.fillRect(evt.getX()+8, evt.getY()+8,1,1);
                g.fillRect(evt.getX()+4, evt.getY()+0,1,1);
                g.fillRect(evt.getX()+6, evt.getY()+0,1,1);
                g.fillRect(evt.getX()+8, evt.getY()+0,1,1);
                g.fillRect(evt.getX()+0, evt.getY()+6,1,1);
                g.fillRect(evt.getX()+0, evt.getY()+8,1,1);
                g.fillRect(evt.getX()+0, evt.getY()+4,1,1);
                bufg.fillRect(evt.getX(), evt.getY(),1,1);
                bufg.fillRect(evt.getX()+2, evt.getY()+2,1,1);
                bufg.fillRect(evt.getX()+6, evt.getY()+6,1,1);
                bufg.fillRect(evt.getX()+8, evt.getY()+8,1,1);
                bufg.fillRect(evt.getX()+4, evt.getY()+0,1,1);
                bufg.fillRect(evt.getX()+6, evt.getY()+0,1,1);
                bufg.fillRect(evt.getX()+8, evt.getY()+0,1,1);
                bufg.fillRect(evt.getX()+0, evt.getY()+6,1,1);
                bufg.fillRect(evt.getX()+0, evt.getY()+8,1,1);
                bufg.fillRect(evt.getX()+0, evt.getY()+4,1,1);
                
                 
                mouse_down_x = evt.getX();
                mouse_down_y = evt.getY();  
        }
        if (cur_tool == LINE) {
            
            // Resets the scratch image to the committed picture before drawing the current
            // preview, so only the latest line shows. buf is not changed until release.
            os_bufg.drawImage(buf, 0, 0, null);
            
            os_bufg.drawLine(mouse_down_x, mouse_down_y, evt.getX(), evt.getY());
            // The anchor is not moved, so every preview line starts at the press point.
            g.drawImage(os_buf, 0, 0, null);           
        }
        if (cur_tool == RECT) {
            // Same normalisation as in the release handler, so the live preview matches the
            // rectangle that release will draw for the same point.
            int start_x = mouse_down_x;
            int start_y = mouse_down_y;
            int width = evt.getX()-mouse_down_x;
            if (width < 0) {
                width *= -1;
                start_x = evt.getX();
            } 
                
            int height = evt.getY()-mouse_down_y;
            if (height < 0) {
                height *= -1;
                start_y = evt.getY();
            }
      
            // The preview goes through os_buf and is then copied to the panel in one draw, so the
            // earlier preview is replaced rather than erased piece by piece.
            os_bufg.drawImage(buf, 0, 0, null);
            os_bufg.fillRect(start_x, start_y, width, height);
            g.drawImage(os_buf, 0, 0, null);
        } 
        if (cur_tool == OVAL) {
            int start_x = mouse_down_x;
            int start_y = mouse_down_y;
            int width = evt.getX()-mouse_down_x;
            if (width < 0) {
                width *= -1;
                start_x = evt.getX();
            } 
                
            int height = evt.getY()-mouse_down_y;
            if (height < 0) {
                height *= -1;
                start_y = evt.getY();
            }
      
            // Oval preview, built the same way as the rectangle preview but with fillOval on the
            // normalised bounding box.
            os_bufg.drawImage(buf, 0, 0, null);
            os_bufg.fillOval(start_x, start_y, width, height);
            g.drawImage(os_buf, 0, 0, null);
        } 
       
    }//GEN-LAST:event_draw_panelMouseDragged

    private void draw_panelMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_draw_panelMousePressed
	// Every press on the canvas saves the undo state before anything is drawn, whatever the tool.
	// Oops therefore undoes exactly the last gesture, and only that one.
	setUndo();
        mouse_down_x = evt.getX();
        mouse_down_y = evt.getY();
    }//GEN-LAST:event_draw_panelMousePressed

    private void tool_ovalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tool_ovalActionPerformed
        cur_tool = OVAL;
    }//GEN-LAST:event_tool_ovalActionPerformed

    private void tool_rectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tool_rectActionPerformed
        cur_tool = RECT;
    }//GEN-LAST:event_tool_rectActionPerformed

    private void tool_lineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tool_lineActionPerformed
        cur_tool = LINE;
    }//GEN-LAST:event_tool_lineActionPerformed

    private void tool_eraserActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tool_eraserActionPerformed
        cur_tool = ERASER;
    }//GEN-LAST:event_tool_eraserActionPerformed

    private void tool_canActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tool_canActionPerformed
        // The can button selects the spray tool.
        cur_tool = SPRAY;
    }//GEN-LAST:event_tool_canActionPerformed

    private void tool_brushActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tool_brushActionPerformed
        cur_tool = BRUSH;        
    }//GEN-LAST:event_tool_brushActionPerformed

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Creates and shows the window on the event dispatch thread. Showing it fires
        // windowOpened, which runs startBuffer.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new firstUI().setVisible(true);
            }
        });
    }

    /**
     * Updates the two stamp numbers and redraws both previews. An offset of 0 resets them to 0 and
     * 1. Any other offset is added to both, then values above MAX_IMAGE become 0 and values below
     * 0 become MAX_IMAGE, so with offsets of 1 or -1 they cycle through 0..25. For example, 24 and
     * 25 with +1 give 25 and 0, and 0 and 1 with -1 give 25 and 0.
     */
    public void putStamps(int offset) {
        if (offset == 0) {                  
            cur_stamp_1 = 0; 
            cur_stamp_2 = 1;             
        } else {                    
            cur_stamp_1 += offset;
            cur_stamp_2 += offset;
                    
            if (cur_stamp_1 > MAX_IMAGE) { cur_stamp_1 = 0; }
            if (cur_stamp_2 > MAX_IMAGE) { cur_stamp_2 = 0; }
            if (cur_stamp_1 <= -1) { cur_stamp_1 = MAX_IMAGE; }
            if (cur_stamp_2 <= -1) { cur_stamp_2 = MAX_IMAGE; }
        }
        
        // Previews are painted straight onto the component's Graphics rather than stored. This is
        // why redraw, paint and the resize handler call putStamps again after Swing repaints.
        Graphics g = stamp_1.getGraphics();
        
        String s = cur_stamp_1 + ".GIF";
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Same two-step loading as for stamping: the toolkit image is kept only if ImageIO.read
        // throws an IOException.
        Image i = toolkit.getImage(s);
        
        try {
            i = javax.imageio.ImageIO.read(new File(s));
        } catch (java.io.IOException e) { }
            
        g.setColor(Color.WHITE);
        // Clears the preview to white before drawing, so a stamp with transparent areas does not
        // show through to the previous one.
        g.fillRect(1, 1, stamp_1.getWidth(), stamp_1.getHeight());
        
        // The stamp image is scaled to the full preview size, with its top-left corner at (1,1).
        g.drawImage(i, 1, 1, stamp_1.getWidth(), stamp_1.getHeight(), null);
        
        String s2 = cur_stamp_2 + ".GIF";
        Graphics g2 = stamp_2.getGraphics();
        // The second preview is loaded and drawn the same way from its own number, reusing the
        // same toolkit.
        Image i2 = toolkit.getImage(s2);
        
        try {
            i2 = javax.imageio.ImageIO.read(new File(s2));
        } catch (java.io.IOException e) { }
            
        g2.setColor(Color.WHITE);
        g2.fillRect(1, 1, stamp_2.getWidth(), stamp_2.getHeight());
        
        g2.drawImage(i2, 1, 1, stamp_2.getWidth(), stamp_2.getHeight(), null);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton background;
    private javax.swing.JButton black;
    private javax.swing.JButton blue;
    private javax.swing.JButton cyan;
    /**
     * The canvas. Drawing is done through its Graphics and mirrored into buf, and its size at
     * window-open time fixes the size of all three images.
     */
    private javax.swing.JDesktopPane draw_panel;
    private javax.swing.JButton gray;
    private javax.swing.JButton green;
    private javax.swing.JFrame jFrame1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton lightgray;
    private javax.swing.JButton next_stamp;
    private javax.swing.JButton orange;
    private javax.swing.JButton pink;
    private javax.swing.JButton prev_stamp;
    private javax.swing.JButton purple;
    private javax.swing.JButton red;
    private javax.swing.JButton s_screen;
    /**
     * First stamp preview. Its size also sets the size of every stamped image, whichever preview
     * was chosen.
     */
    private javax.swing.JDesktopPane stamp_1;
    private javax.swing.JDesktopPane stamp_2;
    private javax.swing.JButton tool_brush;
    private javax.swing.JButton tool_can;
    private javax.swing.JButton tool_eraser;
    private javax.swing.JButton tool_line;
    private javax.swing.JButton tool_oval;
    private javax.swing.JButton tool_rect;
    private javax.swing.JButton undo;
    /**
     * Story text. Its contents are saved and restored with the picture by setUndo and the undo
     * handler.
     */
    private javax.swing.JEditorPane user_text;
    private javax.swing.JButton white;
    private javax.swing.JButton white_screen;
    private javax.swing.JButton yellow;
    // End of variables declaration//GEN-END:variables

    private void startBuffer() {
        // Sets the window full-screen on the default screen device and moves it to the top-left
        // corner before the images are sized from draw_panel.
        GraphicsEnvironment ge =
            GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        gs.setFullScreenWindow(getWindows()[0]);
        getWindows()[0].setLocation(0,0);
        
        // The image takes the panel's current size. BufferedImage rejects a zero width or height,
        // so this must run after the panel has been laid out. If the panel later changes size, the
        // image keeps its old size.
        buf = new BufferedImage(draw_panel.getWidth(),
                    draw_panel.getHeight(),
                    BufferedImage.TYPE_INT_ARGB);
        
        Graphics g = buf.getGraphics();
        
        // Filled opaque white to match the canvas background. Because buf is fully opaque, later
        // copies of it completely replace undo_i.
        g.setColor(Color.WHITE);
	g.fillRect(0, 0, draw_panel.getWidth(), draw_panel.getHeight());
        
        // The undo snapshot starts as the same blank white picture, so an Oops before any drawing
        // still shows a white canvas.
        undo_i = new BufferedImage(draw_panel.getWidth(),
                    draw_panel.getHeight(),
                    BufferedImage.TYPE_INT_ARGB);
        
        g = undo_i.getGraphics();
        
        g.setColor(Color.WHITE);
	g.fillRect(0, 0, draw_panel.getWidth(), draw_panel.getHeight());
        
        
        // Scratch image for drag previews. Each preview overwrites it from buf, so its white fill
        // only matters before the first copy.
        os_buf = new BufferedImage(draw_panel.getWidth(),
                    draw_panel.getHeight(),
                    BufferedImage.TYPE_INT_ARGB);
        
        g = os_buf.getGraphics();
        
        g.setColor(Color.WHITE);
	g.fillRect(0, 0, draw_panel.getWidth(), draw_panel.getHeight());
	
       // Shows stamps 0 and 1 in the previews as soon as the images exist.
       putStamps(0);
    }
    /**
     * Replaces JFrame's painting without calling the superclass. The window area is filled light
     * gray, each control is asked to repaint itself, and then the canvas and previews are
     * restored.
     */
    public void paint(Graphics g) {
        getWindows()[0].setLocation(0,0);
    	g.setColor(Color.LIGHT_GRAY);
    	// Uses the clip's width and height but fills from the origin (0,0).
    	g.fillRect(0, 0, g.getClipBounds().width, g.getClipBounds().height);
        tool_brush.repaint();
        tool_can.repaint();
        tool_rect.repaint();
        tool_oval.repaint();
        tool_line.repaint();
        tool_eraser.repaint();
        undo.repaint();
        red.repaint();
        black.repaint();
        blue.repaint();
        cyan.repaint();
        green.repaint();
        lightgray.repaint();
        orange.repaint();
        yellow.repaint();
        gray.repaint();
        purple.repaint();
        white.repaint();
        pink.repaint();
        next_stamp.repaint();
        prev_stamp.repaint();
        background.repaint();
        s_screen.repaint();
        white_screen.repaint();
        user_text.repaint();
        
        Graphics gd = draw_panel.getGraphics();
        // Puts the committed picture back on the canvas, because drawing done through the panel's
        // Graphics is not kept by Swing.
        gd.drawImage(buf, 0, 0, null);
        
        // Moving forward by one and then back by one redraws the previews and leaves the stamp
        // numbers as they were, even at the wrap. For example, 25 and 0 go to 0 and 1, then back
        // to 25 and 0.
        putStamps(1);
        putStamps(-1);
    }
    
    /**
     * Saves one level of undo: the picture is copied from buf into undo_i and the text into
     * undo_string. It runs before each canvas press and each whole-canvas fill, so a new change
     * replaces the previous snapshot.
     */
    private void setUndo() {
    	Graphics ung = undo_i.getGraphics();
    	// Drawing buf over undo_i replaces every pixel only because buf is opaque, since it starts
    	// filled white.
    	ung.drawImage(buf, 0, 0, null);
    	undo_string = user_text.getText();
    }
}
