; Site definitions of the WSM demo site.
; Each request uses a session; an action leads to the next page through wsm-next-page.

(require <kb7.kawa.general.pregexp>)

(define wsm-session? #t)

; Returns (page state args): the page the browser is sent to next, the state kept in the
; session for the next action, and the arguments that page is called with.
(define (wsm-next-page state action inputs)
  (if (eq? action 'greet)
      (wsm-make-stateful-page-call "/greeting.pfn" 'greeted (wsm-get-input inputs "name"))
      (wsm-make-stateful-page-call "/index.pfn" state)))
