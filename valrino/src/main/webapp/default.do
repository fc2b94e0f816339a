Placeholder so that the welcome file default.do exists; requests for /default.do always go to QflexServlet (*.do).
